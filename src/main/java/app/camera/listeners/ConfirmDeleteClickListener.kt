/*
 * Handles the confirm button of a delete dialog. It launches either a batch delete or a
 * single-message delete on the main dispatcher in the activity's lifecycle scope, so the work is
 * tied to that activity's lifecycle, and then dismisses the dialog.
 */
package app.camera.listeners

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.camera.ui.BatchDeleteLaunch
import com.garnerix.camera.ui.DeleteMessageLaunch
import com.garnerix.camera.ui.NewAlarmRecordActivity
import com.garnerix.camera.ui.base.LaunchUiBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * messageId and position are used only when batch is false.
 */
class ConfirmDeleteClickListener(
    private val batch: Boolean,
    private val activity: NewAlarmRecordActivity,
    private val messageId: String,
    private val position: Int,
    private val dialog: CommonDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val launchUiBlock = LaunchUiBlock
        val scope = activity.lifecycleScope
        if (batch) {
            scope.launch(
                context = Dispatchers.Main,
                block = BatchDeleteLaunch(activity, launchUiBlock, true, null, activity)
            )
        } else {
            scope.launch(
                context = Dispatchers.Main,
                block = DeleteMessageLaunch(activity, launchUiBlock, true, null, messageId, activity, position)
            )
        }
        // The dialog closes right after the launch, without waiting for the delete to finish.
        dialog.dismiss()
    }
}
