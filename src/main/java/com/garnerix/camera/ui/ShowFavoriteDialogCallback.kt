/*
 * Closes the add-favourite dialog and deletes the point's local file. The delete is skipped when
 * localUrl is null or empty, since TextUtils.isEmpty checks both.
 */
package com.garnerix.camera.ui

import android.text.TextUtils
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.ui.dialog.AddFavoriteDialog
import com.blankj.utilcode.util.FileUtils

internal class ShowFavoriteDialogCallback(
    private val point: IpcPoint
) : Function1<AddFavoriteDialog, Unit> {

    override fun invoke(dialog: AddFavoriteDialog) {
        dialog.dismiss()
        if (!TextUtils.isEmpty(point.localUrl)) {
            FileUtils.delete(point.localUrl)
        }
    }
}
