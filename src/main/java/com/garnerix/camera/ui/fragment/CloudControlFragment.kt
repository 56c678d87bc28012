/*
 * Shows a pan-tilt joystick panel sized from the screen width and turns rocker gestures into
 * camera moves through CameraControlDelegate. When a drag starts, the angle listener stores the
 * delegate's monitoring state in monitoring. Every later gesture callback checks that flag before
 * rotating the overlay, moving or stopping. Each direction calls a delegate move and reports a
 * code to OnCloudListener, and close and favorite taps also go to the listener.
 */
package com.garnerix.camera.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintSet
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.setVisibleOrInvisible
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.RockerView
import com.garnerix.base.widgets.RockerView.Direction
import com.garnerix.camera.R
import com.garnerix.camera.ui.CameraControlDelegate
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.android.synthetic.main.fragment_cloud_control.*

// Defaults give the no-argument constructor that the system uses to rebuild the fragment.
class CloudControlFragment(private val showFavorite: Boolean = true, private val listener: OnCloudListener? = null) : BaseFragment() {

    // Set in initView and cleared in onDestroyView; while it is null, drags read monitoring as
    // false and no move or stop is sent.
    private var controlDelegate: CameraControlDelegate? = null

    // 开始拖动时记录是否处于监控状态，决定云台能否被控制
    private var monitoring = false

    interface OnCloudListener {

        /**
         * cmdCode is 1 for left, 2 for up, 3 for right, 4 for down and 0 for any other direction;
         * this fragment always passes false as cmdState.
         */
        fun onPtzCommand(cmdCode: Int, cmdState: Boolean)

        fun onDismiss()

        fun onFavoriteClick()

    }

    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_cloud_control
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        controlDelegate = CameraControlDelegate.instance

        // 按 375 宽度的设计稿等比换算控制盘尺寸
        val controlBgWidth = (ScreenUtils.getScreenWidth() * 200) / 375
        // If ScreenUtils.getScreenWidth() returns 750, the control is 750 * 200 / 375 = 400 px. Multiplying
        // before the integer division keeps the precision.
        ConstraintSet().apply {
            // Starts from the layout's current constraints, so applyTo changes only the sizes set
            // below.
            clone(root_layout)
            constrainWidth(R.id.iv_bg_bottom, controlBgWidth)
            constrainHeight(R.id.iv_bg_bottom, controlBgWidth)
            constrainWidth(R.id.ivControlTouchBg, controlBgWidth)
            constrainHeight(R.id.ivControlTouchBg, controlBgWidth)
            // The top ring is the disc minus a truncated tenth: 400 px gives 400 - 40 = 360, and
            // 333 px gives 333 - 33 = 300.
            constrainWidth(R.id.iv_bg_top, controlBgWidth - (controlBgWidth * 0.1).toInt())
            constrainHeight(R.id.iv_bg_top, controlBgWidth - (controlBgWidth * 0.1).toInt())
            constrainWidth(R.id.rockerView, controlBgWidth)
            constrainHeight(R.id.rockerView, controlBgWidth)

            applyTo(root_layout)
        }

        tvFavorite.setVisible(showFavorite)

        rockerView.setOnAngleChangeListener(object : RockerView.OnAngleChangeListener {
            override fun onStart() {
                // Reads false when there is no delegate, and tells the rocker whether this drag
                // may control it.
                monitoring = if (controlDelegate != null) controlDelegate!!.isMonitoring() else false
                rockerView.setCanControl(monitoring)
            }

            override fun angle(angle: Double) {
                if (monitoring) {
                    // The overlay turns with the finger, offset by 45 degrees: an angle of 90 sets
                    // rotation 135.
                    val bgRotation = angle + 45
                    ivControlTouchBg.rotation = bgRotation.toFloat()
                }
            }

            override fun onFinish() {
            }
        })
        rockerView.directionMode = RockerView.DirectionMode.DIRECTION_4_ROTATE_45
        rockerView.shakeListener = object : RockerView.OnShakeListener {
            override fun onStart() {
                if (monitoring) {
                    ivControlTouchBg.setVisibleOrInvisible(true)
                }
            }

            override fun direction(direction: Direction?) {
                if (monitoring) {
                    // A null or other direction sends no move but still reports code 0 below.
                    when (direction) {
                        Direction.DIRECTION_LEFT -> controlDelegate?.left()
                        Direction.DIRECTION_RIGHT -> controlDelegate?.right()
                        Direction.DIRECTION_UP -> controlDelegate?.up()
                        Direction.DIRECTION_DOWN -> controlDelegate?.down()
                        else -> {}
                    }

                    val code = when (direction) {
                        Direction.DIRECTION_LEFT -> 1
                        Direction.DIRECTION_RIGHT -> 3
                        Direction.DIRECTION_UP -> 2
                        Direction.DIRECTION_DOWN -> 4
                        else -> 0
                    }
                    listener?.onPtzCommand(code, false)
                }
            }

            // Stop is sent only when the drag started while monitoring, pairing it with the moves
            // sent above.
            override fun onFinish() {
                if (monitoring) {
                    ivControlTouchBg.setVisibleOrInvisible(false)
                    controlDelegate?.stop()
                }
            }
        }

        ivClose.setDebouncedClick {
            listener?.onDismiss()
        }

        tvFavorite.setDebouncedClick {
            listener?.onFavoriteClick()
        }
    }

    // Detaches the rocker callbacks, which use this fragment's views, and drops the delegate, so
    // gestures after the view is gone reach neither.
    override fun onDestroyView() {
        super.onDestroyView()

        rockerView.directionMode = null
        rockerView.shakeListener = null
        rockerView.setOnAngleChangeListener(null)

        controlDelegate = null
    }

}
