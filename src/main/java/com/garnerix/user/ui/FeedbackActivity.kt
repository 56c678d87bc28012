/*
 * Feedback screen that gathers a description, a contact phone and picked or captured images, then
 * sends them as one JSON request. Images arrive in onActivityResult, which keeps only decodable
 * ones and appends them to photoUris, the list instance handed to the photo adapter. Submitting
 * checks the text and photos, shows a loading dialog and launches uploadFeedback on a main-thread
 * scope that onDestroy cancels. uploadFeedback compresses each image to JPEG near 200 KB on a
 * background dispatcher, uploads it to OSS, collects the public URLs and posts them with app and
 * device details, closing the screen on success.
 */
package com.garnerix.user.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.garnerix.base.bean.AnnexDTO
import com.garnerix.base.bean.FeedbackRequestBean
import com.garnerix.base.common.AliOSSUtil
import com.garnerix.base.common.AppData
import com.garnerix.base.common.PickPhotoAdapter
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.ChoosePhotoDialog
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputField
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 问题反馈页面
 */
class FeedbackActivity : BaseActivity() {

    /**
     * Built on first use, and used only at the final request step, so a submission that fails at
     * the image stage never creates it.
     */
    private val api: ApiService by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    // 主线程协程任务（压缩图片任务）
    private val imageCompressJob by lazy {
        // Main-thread scope for uploadFeedback; the compression and uploads switch to
        // Dispatchers.Default inside it, and onDestroy cancels this scope.
        CoroutineScope(Dispatchers.Main)
    }

    private val aliOSSUtil : AliOSSUtil by lazy {
        AliOSSUtil()
    }

    /**
     * The same instance is passed to pickPhotoAdapter, so the adapter, the n/4 count label and
     * uploadFeedback all read one list.
     */
    private val photoUris = ArrayList<Uri>()
    private val pickPhotoAdapter = object : PickPhotoAdapter(photoUris) {

        override fun refresh() {
            // Photos reach this screen through onActivityResult under request code 1001 or 1000.
            ChoosePhotoDialog(this@FeedbackActivity).show()
        }

    }

    override fun getLayoutId() = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_photo).adapter = pickPhotoAdapter
        pickPhotoAdapter.removeListener = object : PickPhotoAdapter.OnRemoveListener {
            override fun onPhotoRemoved(position: Int) {
                // Recomputed from photoUris rather than decremented, so the label shows whatever
                // the shared list holds when the adapter reports the removal.
                findViewById<TextView>(R.id.tv_photo_count).text = "${photoUris.size}/4"
            }
        }

        findViewById<InputField>(R.id.input_issue).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {

                // The watcher only displays the length and warns; it does not trim the text, and
                // the toast repeats on every change at or above 500.
                findViewById<TextView>(R.id.tv_words_count).text = "${s?.length ?: 0}/500"
                if ((s?.length ?: 0) >= 500) {
                    showToast("已达到最大字数限制")
                }

            }
        })

        findViewById<ActionButton>(R.id.btn_submit).setDebouncedClick {

            val content = findViewById<InputField>(R.id.input_issue).text.toString()
            // A description and at least one image are both required; the phone is read as entered
            // and is not checked.
            if (content.isBlank()) {
                showToast("请填写反馈内容")
                return@setDebouncedClick
            }
            if (photoUris.isEmpty()) {
                showToast("请选择图片")
                return@setDebouncedClick
            }
            val phone = findViewById<InputView>(R.id.input_phone).text

            // uploadFeedback dismisses this dialog on its early return when no image uploaded and
            // in both request callbacks.
            val loading = ProgressLoading.create(this@FeedbackActivity)
            loading.showIfNotShowing()

            imageCompressJob.launch {
                uploadFeedback(loading, content, phone)
            }

        }

    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated; returns false unless the decoder
     * reports a positive width and height, which covers a URI that cannot be opened or a stream
     * that is not an image.
     */
    private fun isImageUri(uri: Uri): Boolean {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        return options.outWidth > 0 && options.outHeight > 0
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 1001 takes the URI from the result Intent, while 1000 reads AppData.imageUri;
        // either way a URI that does not decode as an image is rejected with a toast and not
        // added.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            data?.data?.let { uri ->
                if (!isImageUri(uri)) {
                    showToast("暂不支持非图片格式文件")
                } else {
                    photoUris.add(uri)
                    findViewById<TextView>(R.id.tv_photo_count).text = "${photoUris.size}/4"
                }

            }
            // Refreshes the whole list whether or not a URI was added.
            pickPhotoAdapter.notifyDataSetChanged()
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // 选择拍照
            AppData.imageUri?.let { uri ->

                if (!isImageUri(uri)) {
                    showToast("暂不支持非图片格式文件")
                } else {
                    photoUris.add(uri)
                    findViewById<TextView>(R.id.tv_photo_count).text = "${photoUris.size}/4"
                }

            }
            pickPhotoAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Leaves at once only when the description, the photo list and the phone are all empty;
     * otherwise finish runs only after the user confirms, so a stray back press does not discard
     * input.
     */
    override fun onBackPressed() {

        // 未填写任何内容且未选择图片时直接退出
        if ((findViewById<InputField>(R.id.input_issue).text == null
                    || findViewById<InputField>(R.id.input_issue).text!!.isEmpty())
            && photoUris.isEmpty() && findViewById<InputView>(R.id.input_phone).text.length <= 0) {
            super.onBackPressed()
            return
        }

        val dialog = CommonDialog(this)
        dialog.hideTitle()
        dialog.setMessage("您当前页面填写的内容将被清空，您确认要退出吗？")
        dialog.setCancelClickListener { dialog.dismiss() }
        dialog.setConfirmClickListener {
            dialog.dismiss()
            finish()
        }
        dialog.show()

    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so a submission launched from the button is cancelled
        // along with the screen.
        imageCompressJob.cancel()
        super.onDestroy()
    }

    /**
     * DEFAULT_FLAG is the length of the empty byte array uploaded for an image that no longer
     * decodes.
     */
    companion object {

        // 0kb
        const val DEFAULT_FLAG = 0

    }

    /**
     * Images are processed one at a time in list order, and only URLs from successful uploads
     * reach the request, so a failed image is dropped while the rest are still submitted.
     */
    private suspend fun uploadFeedback(loading: ProgressLoading,
                                       description: String,
                                       contact: String) {

        val uploadImageUrls = ArrayList<String>()
        withContext(Dispatchers.Default) {

            // 1.图片压缩
            for (uri in photoUris) {

                val bytes: ByteArray?
                val bitmap = contentResolver.openInputStream(uri)?.use { ImageUtils.getBitmap(it) }
                // A URI that no longer opens or decodes is still uploaded, as a zero-length
                // object.
                if (bitmap == null || bitmap.width == 0 || bitmap.height == 0) {
                    bytes = ByteArray(DEFAULT_FLAG)
                } else {

                    val outputStream = ByteArrayOutputStream()
                    val compressFormat = Bitmap.CompressFormat.JPEG
                    // Limit of 204800 bytes; the quality-100 output is kept as is if it already
                    // fits.
                    val maxSize = 200 * 1024L //200KB
                    var quality = 100
                    bitmap.compress(compressFormat, quality, outputStream)

                    if (outputStream.size() <= maxSize) {
                        bytes = outputStream.toByteArray()
                    } else {

                        // Binary search over quality 0..100, relying on output size growing with
                        // quality. Quality 0 is tried first, and if even that is not under the
                        // limit its output is kept.
                        var minQuality = 0
                        var maxQuality = quality

                        outputStream.reset()
                        bitmap.compress(compressFormat, minQuality, outputStream)

                        // 如果最小质量也无法满足大小要求，则使用最小质量的压缩图
                        if (outputStream.size() < maxSize) {

                            while (minQuality < maxQuality) {

                                // Example: min 0, max 100 gives quality 50; over the limit sets
                                // max to 49, otherwise min becomes 51, until min meets max or the
                                // size equals 204800 exactly.
                                quality = (minQuality + maxQuality) / 2
                                outputStream.reset()
                                bitmap.compress(compressFormat, quality, outputStream)

                                val currentSize = outputStream.size().toLong()
                                // On an exact match quality is still at most maxQuality, so the
                                // check after the loop cannot fire and this pass's output is kept.
                                if (currentSize == maxSize) {
                                    break
                                } else if (currentSize > maxSize) {
                                    maxQuality = quality - 1 // 缩小质量范围
                                } else {
                                    minQuality = quality + 1
                                }

                            }

                            // 如果循环结束未找到精确大小，使用最后一次成功的压缩
                            if (maxQuality == quality - 1) {
                                // This runs only when the last pass ended over the limit, so the
                                // stream is rewritten at the last quality found under the limit
                                // rather than keeping that pass's output.
                                outputStream.reset()
                                // minQuality - 1 is the last quality that came in under the limit,
                                // since minQuality is only ever set to such a quality plus one;
                                // when no pass fit, it falls to 0, which the quality-0 check
                                // already showed to fit.
                                bitmap.compress(compressFormat, maxOf(minQuality - 1, 0), outputStream)
                            }

                        }

                        bytes = outputStream.toByteArray()

                    }
                }

                // 2.阿里云传输
                val objectName = aliOSSUtil.generateObjectKey("feedback")
                try {
                    // putObject blocks until the upload finishes, which is why it runs inside the
                    // Default dispatcher block.
                    val putRequest = PutObjectRequest("example-bucket", objectName, bytes)
                    val putResult = aliOSSUtil.oss.putObject(putRequest)

                    // Only a 200 response contributes a URL; any other status or an exception
                    // shows a toast and moves on to the next image.
                    if (putResult.statusCode == 200) {
                        val publicUrl = aliOSSUtil.getPublicUrl(objectName)
                        uploadImageUrls.add(publicUrl)
                    } else {
                        showToast("图片上传失败，请稍后重试")
                    }
                } catch (e: Exception) {
                    showToast("图片上传失败，请稍后重试")
                }

            }

        }

        // If every upload failed, nothing is submitted and the form stays filled in.
        if (uploadImageUrls.isEmpty()) {
            loading.dismissIfShowing()
            return
        }

        // 3.接口提交
        val body = GsonUtils.toJson(FeedbackRequestBean(
            AnnexDTO(picUrlList = uploadImageUrls, videoUrlList = emptyList()),
            AppUtils.getAppVersionName(),
            Build.BRAND,
            description,
            "android",
            Build.VERSION.RELEASE,
            Build.MODEL,
            contact)
        )

        // On success a single-button dialog closes the screen when confirmed; on failure a
        // snackbar is shown and the screen stays open, and resubmitting runs uploadFeedback again,
        // uploading every image anew.
        api.submitFeedback(body.toJsonRequestBody()).requestWithoutToast(
            this@FeedbackActivity,
            {

                loading.dismissIfShowing()
                CommonDialog(this@FeedbackActivity).apply {
                    setTitleText("提示")
                    setMessage("提交成功，感谢您的反馈")
                    hideCancelButton()
                    setConfirmClickListener {
                        dismiss()
                        finish()
                    }
                }.show()

            },
            onFailure =  {

                loading.dismissIfShowing()
                showSnackBar("提交失败，请稍后重新提交")

            }
        )

    }

}
