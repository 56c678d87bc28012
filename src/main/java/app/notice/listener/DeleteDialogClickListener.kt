/*
 * Closes the confirmation dialog, then sends the notice screen's message view model a DELETE
 * edit-mode event that the activity builds.
 */
package app.notice.listener

import android.view.View
import com.garnerix.aylahome.ui.push.NoticeRecordActivity
import com.garnerix.base.bean.EditModeEnum
import com.garnerix.base.widgets.CommonDialog

class DeleteDialogClickListener(
    val dialog: CommonDialog,
    val activity: NoticeRecordActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.messageViewModel.onEditModeChanged(
            activity.createEditModeEvent(EditModeEnum.DELETE)
        )
    }
}
