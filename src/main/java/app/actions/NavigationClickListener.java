/*
 * Handles view clicks through five shared listener instances, each fixed to an integer action code
 * when it is built. onClick switches on that code and does one of two things: it finishes
 * activities back down to a target screen, or it opens the app's details page in system settings.
 * Because the code is a public final field set only by the constructor, a listener's behaviour
 * never changes after creation.
 */
package app.actions;

import android.view.View;

import com.garnerix.aylahome.MainActivity;
import com.garnerix.aylahome.ui.DeviceDetailActivity;
import com.garnerix.aylahome.ui.ap.DistributeTypeActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;

public final class NavigationClickListener implements View.OnClickListener{
    public static final NavigationClickListener goToMain=new NavigationClickListener(0);
    public static final NavigationClickListener goToDistributeType=new NavigationClickListener(1);
    public static final NavigationClickListener requestBluetoothPermission=new NavigationClickListener(2);
    public static final NavigationClickListener requestNetworkPermission=new NavigationClickListener(3);
    public static final NavigationClickListener goToDeviceDetail=new NavigationClickListener(4);

    public final int action;

    public NavigationClickListener(int action){
        this.action=action;
    }

    /**
     * Codes 2 and 3 do the same thing. Code 4, and any value outside 0 to 3, falls to the default
     * branch, which returns to the device detail screen.
     */
    @Override public final void onClick(final View v){
        switch (this.action){
            case 0:
                // This finishes every activity above MainActivity while keeping MainActivity
                // itself, with no transition animations.
                ActivityUtils.finishToActivity(MainActivity.class,false,false);
                break;
            case 1:
                ActivityUtils.finishToActivity(DistributeTypeActivity.class,false,false);
                break;
            case 2:
                PermissionUtils.launchAppDetailsSettings();
                break;
            case 3:
                PermissionUtils.launchAppDetailsSettings();
                break;
            default:
                ActivityUtils.finishToActivity(DeviceDetailActivity.class,false,false);
                break;
        }
    }
}
