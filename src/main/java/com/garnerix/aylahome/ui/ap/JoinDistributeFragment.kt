/*
 * Shows the join-distribution guide page, and advances APDistributeActivity to its next step only
 * after the confirm checkbox is ticked.
 */
package com.garnerix.aylahome.ui.ap

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.garnerix.aylahome.R
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.fragment.BaseFragment

class JoinDistributeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_join_distribute

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // An unticked checkbox only shows a toast. A host that is not an APDistributeActivity
        // makes the ticked case do nothing.
        requireView().findViewById<View>(R.id.jd_btn_next).setDebouncedClick {
            // 检测是否勾选配网引导
            if (!requireView().findViewById<CheckBox>(R.id.jd_cb_confirm).isChecked) {
                showToast("请先阅读设备配网引导")
            } else {
                (activity as? APDistributeActivity)?.showStepFragment()
            }
        }
    }
}
