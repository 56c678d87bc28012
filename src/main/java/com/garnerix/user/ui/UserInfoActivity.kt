/*
 * Lets the user view and edit their profile name and avatar. onPostSetup loads the profile and
 * fills avatarUrl and the two item views. Clicks on those items go to UserInfoClickListener with
 * types 0 and 1. A new gallery or camera image comes back through onActivityResult, is previewed,
 * and goes to uploadAvatar, which puts it in OSS and then submits the profile with the new public
 * URL. A nickname result only updates the view. submitUserInfo always sends the nickname shown on
 * screen together with avatarUrl.
 */
package com.garnerix.user.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.garnerix.base.common.AliOSSUtil
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.UriUtils
import com.google.gson.JsonObject
import app.ui.listeners.UserInfoClickListener

class UserInfoActivity : BaseActivity() {

    var avatarUri: Uri? = null
    val apiService: ApiService by lazy { NetWork.instance.createService(ApiService::class.java) }
    val ossUtil: AliOSSUtil by lazy { AliOSSUtil() }
    /**
     * Holds the loaded headImg or the uploaded public URL; if a submit runs before the profile
     * loads, headImg is sent empty.
     */
    var avatarUrl = ""

    override fun onPostSetup() {
        apiService.getMyUserInfo()
            .requestObservable(this, {
                avatarUrl = it.data.headImg
                findViewById<MultiItemView>(R.id.item_avatar)
                    .loadLeftImage(
                        it.data.headImg,
                        com.garnerix.base.R.drawable.icon_avatar,
                        com.garnerix.base.R.drawable.icon_avatar
                    )
                findViewById<SingleItemView>(R.id.item_nickname).content = it.data.userName
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_user_info
    override fun initView(intentData: Bundle?) {
        findViewById<MultiItemView>(R.id.item_avatar).setOnClickListener(UserInfoClickListener(this, 0))
        findViewById<SingleItemView>(R.id.item_nickname).setOnClickListener(UserInfoClickListener(this, 1))
    }

    fun submitUserInfo() {
        val jsonObject = JsonObject()
        // The name comes from the view, so a nickname set from a 1002 result is included.
        jsonObject.addProperty("userName", findViewById<SingleItemView>(R.id.item_nickname).content.toString())
        jsonObject.addProperty("headImg", avatarUrl)
        val body = CommonUtils.json2Body(jsonObject)
        apiService.updateMyUserInfo(body)
            .requestObservable(this, {
                showToast("修改成功")
            })
    }

    fun uploadAvatar() {
        // With no picked image the upload is skipped and the current avatarUrl is submitted
        // unchanged.
        if (avatarUri != null) {
            // 上传头像到OSS
            val loading = ProgressLoading.create(this)
            loading.show()
            val objectKey = ossUtil.generateObjectKey("avatar")
            val uri = avatarUri!!
            // The whole image is read into a byte array and put under a newly generated avatar
            // key.
            val request = PutObjectRequest("example-bucket", objectKey, UriUtils.uri2Bytes(uri))
            ossUtil.oss.asyncPutObject(
                request,
                object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                        loading.dismiss()
                        // The public URL is derived from the same objectKey that was uploaded.
                        avatarUrl = ossUtil.getPublicUrl(objectKey)
                        touch(value = avatarUrl)
                        // OSS answers on its own thread; the request binds to this screen's lifecycle, on the main thread only
                        runOnUiThread { submitUserInfo() }
                    }

                    override fun onFailure(
                        request: PutObjectRequest,
                        clientExcepion: ClientException?,
                        serviceException: ServiceException?
                    ) {
                        // On failure avatarUrl and the server profile stay unchanged, though the
                        // item already previews the local image.
                        loading.dismiss()
                        showToast("头像上传失败，请检查网络后重试")
                    }
                })
        } else {
            submitUserInfo()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes: 1001 is the gallery, whose URI comes from the result data; 1000 is the
        // camera, whose URI was stored in AppData.imageUri; 1002 is the nickname result.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            //相册返回
            avatarUri = data?.data
            findViewById<MultiItemView>(R.id.item_avatar)
                .loadLeftImage(
                    avatarUri,
                    com.garnerix.base.R.drawable.icon_avatar,
                    com.garnerix.base.R.drawable.icon_avatar
                )
            uploadAvatar()
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            //拍照返回
            avatarUri = AppData.imageUri
            findViewById<MultiItemView>(R.id.item_avatar)
                .loadLeftImage(
                    avatarUri,
                    com.garnerix.base.R.drawable.icon_avatar,
                    com.garnerix.base.R.drawable.icon_avatar
                )
            uploadAvatar()
        } else if (requestCode == 1002 && resultCode == RESULT_OK) {
            // This branch does not submit; the new name is sent by the next submitUserInfo call.
            val name = data?.getStringExtra("name") ?: ""
            findViewById<SingleItemView>(R.id.item_nickname).content = name
        }
    }

    companion object {
        val defaultCode = 0x00
    }
}
