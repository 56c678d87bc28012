/*
 * Provides reusable dialog button handlers whose only stored state is the final `kind` chosen at
 * construction. Each handler either opens this app's system settings details screen through
 * PermissionUtils or does nothing. onClick() never reads the dialog or the button value, so one
 * instance behaves the same on any button of any dialog. The constants therefore come in pairs:
 * one that sends the user to settings and one that simply lets the click pass.
 */
package app.dialog;

import android.content.DialogInterface;

import com.blankj.utilcode.util.PermissionUtils;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Each constant holds nothing but its final kind, so a single instance can be shared across
     * any number of dialogs.
     */
    public static final DialogClickListener WIFI_INPUT_PERMISSION_CLICK = new DialogClickListener(0);
    public static final DialogClickListener WIFI_INPUT_CLICK = new DialogClickListener(1);
    public static final DialogClickListener SCAN_PERMISSION_CLICK = new DialogClickListener(2);
    public static final DialogClickListener SCAN_CLICK = new DialogClickListener(3);
    public static final DialogClickListener DIALOG_HELPER_PERMISSION_CLICK = new DialogClickListener(4);
    public static final DialogClickListener DIALOG_HELPER_CLICK = new DialogClickListener(5);
    public static final DialogClickListener CHOOSE_PHOTO_PERMISSION_CLICK = new DialogClickListener(6);
    public static final DialogClickListener CHOOSE_PHOTO_CLICK = new DialogClickListener(7);
    /**
     * Kind 8 opens settings, while the next constant, kind 9, does nothing on click.
     */
    public static final DialogClickListener PERMISSION_ONLY_CLICK = new DialogClickListener(8);
    public static final DialogClickListener NO_OP_CLICK = new DialogClickListener(9);
    public static final DialogClickListener PERMISSION_BREAK_CLICK = new DialogClickListener(10);
    public static final DialogClickListener QR_SCAN_CLICK = new DialogClickListener(11);
    public static final DialogClickListener QR_SCAN_PERMISSION_CLICK = new DialogClickListener(12);
    public static final DialogClickListener QR_SCAN_FINISH_CLICK = new DialogClickListener(13);
    public static final DialogClickListener PERMISSION_RETURN_CLICK = new DialogClickListener(14);
    public static final DialogClickListener RETURN_CLICK = new DialogClickListener(15);
    public static final DialogClickListener PERMISSION_FALLTHROUGH_CLICK = new DialogClickListener(16);
    public static final DialogClickListener TRANSFER_CLICK = new DialogClickListener(17);
    public static final DialogClickListener TRANSFER_PERMISSION_CLICK = new DialogClickListener(18);
    public static final DialogClickListener TRANSFER_FINISH_CLICK = new DialogClickListener(19);
    public static final DialogClickListener TRANSFER_PERMISSION_FINISH_CLICK = new DialogClickListener(20);
    /**
     * Kind 21 has no case of its own and lands in the default branch, so this handler does nothing
     * on click.
     */
    public static final DialogClickListener TRANSFER_DEFAULT_CLICK = new DialogClickListener(21);

    // Selects which click behaviour onClick() runs.
    public final int kind;

    /**
     * Any int is accepted; negative values and values above 20 behave like the odd kinds.
     */
    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    /**
     * The value argument, which identifies the pressed button, is ignored, so positive, negative
     * and neutral buttons act alike.
     */
    @Override
    public final void onClick(DialogInterface dialog, int value) {
        // Every even kind from 0 to 20 calls PermissionUtils.launchAppDetailsSettings(). Every odd kind, and any kind
        // above 20, returns without calling it; the PermissionUtils call is the sole action in any case.
        switch (kind) {
            case 0:
                // launchAppDetailsSettings opens the system details screen for this app, where the
                // user can change its permissions by hand.
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 1:
                return;
            case 2:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 3:
                return;
            case 4:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 5:
                return;
            case 6:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 7:
                return;
            case 8:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 9:
                return;
            case 10:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 11:
                return;
            case 12:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 13:
                return;
            case 14:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 15:
                return;
            case 16:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 17:
                return;
            case 18:
                PermissionUtils.launchAppDetailsSettings();
                return;
            case 19:
                return;
            case 20:
                PermissionUtils.launchAppDetailsSettings();
                return;
            // Reached by kind 21 and by any value outside 0 to 21, ending the click with no
            // action.
            default:
                return;
        }
    }
}
