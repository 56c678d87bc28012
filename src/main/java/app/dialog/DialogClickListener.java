package app.dialog;

import android.content.DialogInterface;

import com.garnerix.aylahome.ui.wifi.WiFiAddInputActivity;
import com.garnerix.base.ui.activity.ScanActivity;
import com.garnerix.base.utils.DialogHelper;
import com.garnerix.base.widgets.ChoosePhotoDialog;
import com.garnerix.camera.ui.activities.ScanQRCodeActivity;
import com.garnerix.user.ui.home.QrCodeTransferHomeActivity;
import com.blankj.utilcode.util.PermissionUtils;

/**
 * Dialog click handler whose action is chosen by kind. Neither the dialog nor the clicked button
 * value is read, so one instance serves any button of any dialog.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

    public static final DialogClickListener WIFI_INPUT_PERMISSION_CLICK = new DialogClickListener(0);
    public static final DialogClickListener WIFI_INPUT_CLICK = new DialogClickListener(1);
    public static final DialogClickListener SCAN_PERMISSION_CLICK = new DialogClickListener(2);
    public static final DialogClickListener SCAN_CLICK = new DialogClickListener(3);
    public static final DialogClickListener DIALOG_HELPER_PERMISSION_CLICK = new DialogClickListener(4);
    public static final DialogClickListener DIALOG_HELPER_CLICK = new DialogClickListener(5);
    public static final DialogClickListener CHOOSE_PHOTO_PERMISSION_CLICK = new DialogClickListener(6);
    public static final DialogClickListener CHOOSE_PHOTO_CLICK = new DialogClickListener(7);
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
    public static final DialogClickListener TRANSFER_DEFAULT_CLICK = new DialogClickListener(21);

    // Selects which click behaviour onClick() runs.
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int value) {
        // Every even kind from 0 to 20 calls PermissionUtils.d(). Every odd kind, and any kind
        // above 20, returns without calling it. The companion reads only fill locals and change no
        // state here, so the PermissionUtils call is the sole action in any case.
        switch (kind) {
            case 0:
                int companion = WiFiAddInputActivity.Companion;
                PermissionUtils.d();
                return;
            case 1:
                int companion2 = WiFiAddInputActivity.Companion;
                return;
            case 2:
                int companion3 = ScanActivity.Companion;
                PermissionUtils.d();
                return;
            case 3:
                int companion4 = ScanActivity.Companion;
                return;
            case 4:
                DialogHelper dialogHelper = DialogHelper.INSTANCE;
                PermissionUtils.d();
                return;
            case 5:
                DialogHelper dialogHelper2 = DialogHelper.INSTANCE;
                return;
            case 6:
                int companion5 = ChoosePhotoDialog.Companion;
                PermissionUtils.d();
                return;
            case 7:
                int companion6 = ChoosePhotoDialog.Companion;
                return;
            case 8:
                PermissionUtils.d();
                return;
            // Kind 9 reads nothing and calls nothing; the click has no effect here.
            case 9:
                return;
            case 10:
                PermissionUtils.d();
                return;
            // Kind 11 does nothing, even though its name suggests scanning; the PermissionUtils
            // call sits under kind 12.
            case 11:
                return;
            case 12:
                int companion10 = ScanQRCodeActivity.Companion;
                PermissionUtils.d();
                return;
            case 13:
                int companion11 = ScanQRCodeActivity.Companion;
                return;
            case 14:
                PermissionUtils.d();
                return;
            case 15:
                return;
            case 16:
                PermissionUtils.d();
                return;
            // Kind 17 does nothing; the transfer pair with the PermissionUtils call is kind 18.
            case 17:
                return;
            case 18:
                int companion12 = QrCodeTransferHomeActivity.Companion;
                PermissionUtils.d();
                return;
            case 19:
                int companion13 = QrCodeTransferHomeActivity.Companion;
                return;
            case 20:
                int companion14 = QrCodeTransferHomeActivity.Companion;
                PermissionUtils.d();
                return;
            // Catches kind 21 and every kind outside 0 to 20. Like the other odd kinds, it returns
            // without calling PermissionUtils.
            default:
                int companion15 = QrCodeTransferHomeActivity.Companion;
                return;
        }
    }
}
