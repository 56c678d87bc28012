/*
 * Receives the result of uploading a favorite point's image to OSS. On success, it resolves the
 * public URL for the object key and asks the camera to store a preset at the point's index. If the
 * preset call returns 1, it replaces the local image reference with that URL and saves the point
 * through the activity. An upload failure or a rejected preset shows a toast and deletes the local
 * image file.
 */
package com.garnerix.camera.ui

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.ui.dialog.AddFavoriteDialog
import com.blankj.utilcode.util.FileUtils

class UploadImageCallback(
    private val activity: CameraControlActivity,
    private val path: String,
    private val point: IpcPoint,
    private val dialog: AddFavoriteDialog
) :
    OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        activity.showToast("收藏失败, 图片上传失败")
        FileUtils.delete(point.localUrl)
    }

    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        // URL of the uploaded image for the stored object key
        val buildPointImageUrl = activity.ossUtil.getPublicUrl(path)
        // Without a camera delegate, neither the preset nor the save happens, and the local file
        // is kept.
        activity.cameraDelegate?.apply {
            if (camera.preSet(point.index) == 1) {
                point.apply {
                    pointIconUrl = buildPointImageUrl
                    // localUrl is cleared only on this path, once the uploaded image's URL has
                    // been set as pointIconUrl.
                    localUrl = null
                }
                activity.savePoint(dialog, point, true)
            } else {
                activity.showToast("收藏失败")
                FileUtils.delete(point.localUrl)
            }
        }
    }
}
