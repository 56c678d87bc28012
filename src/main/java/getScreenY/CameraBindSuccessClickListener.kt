/*
 * Leaves the bind-success screen through ARouter: type 0 routes to /app/category and any other
 * type routes to /app/main, and either way the activity is finished.
 */
package getScreenY

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.camera.ui.activities.CameraBindSuccessActivity

class CameraBindSuccessClickListener(private val activity:CameraBindSuccessActivity,private val type:Int):View.OnClickListener{
    override fun onClick(v: View?) {
        when(type){
            0 -> {
                ARouter.getInstance().build("/app/category").navigation()
                activity.finish()
            }
            else -> {
                ARouter.getInstance().build("/app/main").navigation()
                activity.finish()
            }
        }
    }
}
