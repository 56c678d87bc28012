/*
 * Turns the choice made in the file-type dialog into an activity launch. Index 0 starts the page's
 * own chooser intent under CODE_FILE. Index 1 prepares a JPEG path in the public DCIM folder,
 * stores its Uri on the CommonWebView and starts the camera under CODE_CAMERA. Any other index
 * does nothing.
 */
package com.garnerix.base.widgets.webview

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.UriUtils
import com.tencent.smtt.sdk.WebChromeClient
import java.io.File

class FileChooserDialogListener(
    private val webView: CommonWebView,
    private val fileChooserParams: WebChromeClient.FileChooserParams
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            0 -> {
                (webView.context as AppCompatActivity).startActivityForResult(
                    fileChooserParams.createIntent(),
                    CommonWebView.CODE_FILE
                )
            }
            1 -> {
                // The file is named after the current time in milliseconds, for example
                // 1234567890123.jpg, so successive photos get distinct names.
                val file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath,
                    "${System.currentTimeMillis()}.jpg"
                )
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                webView.cameraImageUri = UriUtils.file2Uri(file)
                // This flag lets the camera app write the photo to the Uri given in EXTRA_OUTPUT.
                intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION

                intent.putExtra(MediaStore.EXTRA_OUTPUT, webView.cameraImageUri)

                (webView.context as AppCompatActivity).startActivityForResult(
                    intent,
                    CommonWebView.CODE_CAMERA
                )
            }
        }
    }
}
