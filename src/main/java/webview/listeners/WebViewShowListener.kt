/*
 * When the dialog appears, the activity sends the page an H5BiorhythmStatus(true) under
 * "bioRhythm/guide".
 */
package webview.listeners

import android.content.DialogInterface
import com.garnerix.base.bean.H5BiorhythmStatus
import com.garnerix.base.ui.activity.WebViewActivity

class WebViewShowListener(private val activity: WebViewActivity) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        activity.dispatchToH5("bioRhythm/guide", H5BiorhythmStatus(true))
    }
}
