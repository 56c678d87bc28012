/*
 * Handles a switch toggle for one of two camera settings screens, chosen by kind: 0 shows or hides
 * a view group on the sleep plan screen, and any other value sets the record type and updates the
 * video item's caption on the storage screen.
 */
package com.garnerix.camera.ui

import android.widget.CompoundButton
import androidx.constraintlayout.widget.Group
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.component.item.SwitchItemView
import com.garnerix.camera.R
import com.garnerix.camera.ui.base.BaseCameraActivity

class SwitchCheckListener(
    private val ref: BaseCameraActivity,
    private val kind: Int,
) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> { // 设置 定时睡眠
                // The cast throws ClassCastException if ref is a different activity, so kind must
                // match the activity that owns the switch.
                val mActivity = ref as SleepPlanActivity
                mActivity.findViewById<Group>(R.id.groupIds).setVisible(isChecked)
            }

            else -> {//设置录像类型
                val mActivity = ref as StorageVideoActivity
                val recordType = if (isChecked) "1" else "2"// 1全天候录制、2仅事件录像
                mActivity.setRecordType(recordType)
                mActivity.findViewById<SwitchItemView>(R.id.siv_video)
                    .setContent(if (isChecked) "" else "当前仅保存活动录像")
            }

        }

    }
}
