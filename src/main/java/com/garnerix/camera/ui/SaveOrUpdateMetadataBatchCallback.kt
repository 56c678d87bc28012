/*
 * Handles the server's reply to saving a new favourite point or editing an existing one. When the
 * reply's data is true and the activity's favorite fragment is added, the point goes into the
 * fragment's adapter. Adds append, insert or replace depending on the current list size, and edits
 * overwrite the entry at point.position. A false reply shows a failure toast. After an add, the
 * point's local file is deleted whatever the outcome.
 */
package com.garnerix.camera.ui

import android.view.View
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.setVisible
import com.garnerix.camera.R
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.ui.dialog.AddFavoriteDialog
import com.blankj.utilcode.util.FileUtils

internal class SaveOrUpdateMetadataBatchCallback(
    private val dialog: AddFavoriteDialog,
    private val activity: CameraControlActivity,
    private val add: Boolean,
    private val point: IpcPoint
) : Function1<BaseResp<Boolean>, Unit> {

    override fun invoke(resp: BaseResp<Boolean>) {
        dialog.dismiss()
        if (resp.data as Boolean) {
            val fragment = activity.favoriteFragment
            if (fragment.isAdded) {
                val size = fragment.favoriteAdapter.items.size
                if (add) {
                    // An empty list switches from the empty layout to the filled one: tvEdit
                    // follows editable, rvFavorite is shown and tvAdd is hidden.
                    if (size == 0) {
                        fragment.favoriteAdapter.addItem(point)
                        // trailing placeholder item
                        if (fragment.editable) {
                            fragment.favoriteAdapter.addItem(IpcPoint(-1))
                        }
                        fragment.view?.findViewById<View>(R.id.tvEdit)!!.setVisible(fragment.editable)
                        fragment.view?.findViewById<View>(R.id.rvFavorite)!!.setVisible(true)
                        fragment.view?.findViewById<View>(R.id.tvAdd)!!.setVisible(false)
                    } else if (size < 10) {
                        // insert before the last item
                        fragment.favoriteAdapter.insertItem(size - 1, point)
                        // For example, with size 3 the point goes to index 2 and the former last
                        // item moves to index 3.
                        fragment.view?.findViewById<View>(R.id.rvFavorite)!!.setVisible(true)
                        fragment.view?.findViewById<View>(R.id.tvEdit)!!.setVisible(true)
                        fragment.view?.findViewById<View>(R.id.tvAdd)!!.setVisible(false)
                    } else {
                        // list is full: the last item is replaced
                        fragment.favoriteAdapter.replaceItem(size - 1, point)
                    }
                } else {
                    // The edited point carries its own list index in position, and the "update"
                    // payload reaches the adapter's payload-aware bind.
                    fragment.favoriteAdapter.items[point.position] = point
                    fragment.favoriteAdapter.notifyItemChanged(point.position, "update")
                }
            }
        } else {
            activity.showToast(if (add) "收藏失败" else "修改失败")
        }
        // This runs after both the success and the failure branch, so an added point's local file
        // never outlives the reply.
        if (add) {
            FileUtils.delete(point.localUrl)
        }
    }
}
