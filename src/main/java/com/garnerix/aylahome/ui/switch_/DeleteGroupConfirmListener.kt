/*
 * Closes the confirmation dialog and, when the bound combo has a non-empty groupId, asks
 * GroupDeviceUtils to delete that group and passes doNext as its callback.
 */
package com.garnerix.aylahome.ui.switch_

import android.view.View
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.PurposeComboBean
import com.garnerix.base.widgets.CommonDialog

class DeleteGroupConfirmListener(
    private val dialog: CommonDialog,
    private val activity: SwitchKeySettingActivity,
    private val purposeComboBean: PurposeComboBean,
    private val doNext: () -> Unit) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
        // If groupId is null or empty, the click only dismisses the dialog and doNext never runs.
        if(purposeComboBean.groupId?.isNotEmpty() == true){
            GroupDeviceUtils.deleteGroup(activity,
                purposeComboBean.groupId!!, {
                    doNext()
                }
            )
        }
    }
}
