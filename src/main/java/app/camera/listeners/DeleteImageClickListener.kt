/*
 * On confirm, closes the dialog, deletes the previewed image file, shows a toast based on whether
 * the delete worked, and finishes the preview screen either way.
 */
package app.camera.listeners

import android.view.View
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.camera.ui.ImagePreviewActivity
import com.blankj.utilcode.util.FileUtils

class DeleteImageClickListener(
    private val dialog: CommonDialog,
    private val filePath: String,
    private val activity: ImagePreviewActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        // The toast text is chosen from this boolean result.
        val isSuccess = FileUtils.delete(filePath)
        showToast(if (isSuccess) "删除成功" else "删除失败")
        activity.finish()
    }
}
