/*
 * Shows and hides an enlarged QR overlay on ProduceQRCodeActivity. Type 0 inflates the overlay
 * once and caches it in activity.overlayView. It wires the overlay's background to a type 1
 * listener and posts a QrImagePostRunnable for the image. It then attaches the overlay full size
 * and hides the status bar. Type 1 detaches the cached overlay and restores the status bar.
 */
package getScreenY

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnerix.camera.R
import com.garnerix.camera.ui.activities.ProduceQRCodeActivity
import com.blankj.utilcode.util.BarUtils

class QrEnlargeClickListener(private val activity:ProduceQRCodeActivity,private val type:Int):View.OnClickListener{

    override fun onClick(v: View?) {
        when (type) {
            0 -> {

                // Because the overlay is cached, later opens reuse the same view and listeners
                // instead of inflating again.
                if(activity.overlayView == null) {
                    activity.overlayView = LayoutInflater.from(activity)
                        .inflate(R.layout.layout_qr_enlarge, activity.findViewById<ConstraintLayout>(R.id.rootView), false)

                    activity.overlayView?.findViewById<ConstraintLayout>(R.id.root_view)?.setOnClickListener(QrEnlargeClickListener(activity,1))
                    // Posting queues the image work on the view, so it runs once the overlay is
                    // attached rather than during inflation.
                    activity.overlayView?.findViewById<ImageView>(R.id.iv_qr)?.let { qrImage ->
                        qrImage.post(QrImagePostRunnable(qrImage, activity, 3))
                    }
                }

                // Adding a view that already has a parent throws IllegalStateException, so each
                // open relies on a prior close having removed the overlay.
                activity.findViewById<ConstraintLayout>(R.id.root_view)
                    .addView(
                        activity.overlayView,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                BarUtils.setStatusBarVisibility(activity,false)
            }
            else -> {
                // Only the view is detached; overlayView keeps the reference for the next open.
                activity.findViewById<ConstraintLayout>(R.id.root_view)
                    .removeView(activity.overlayView)

                BarUtils.setStatusBarVisibility(activity,true)
            }
        }
    }
}
