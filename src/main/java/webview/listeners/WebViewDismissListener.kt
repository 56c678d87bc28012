/*
 * When the dialog closes, the activity sends the page an H5BiorhythmStatus(false) under
 * "bioRhythm/guide".
 */
package webview.listeners

import android.content.DialogInterface
import com.garnerix.base.bean.H5BiorhythmStatus
import com.garnerix.base.ui.activity.WebViewActivity

class WebViewDismissListener(private val activity: WebViewActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.dispatchToH5("bioRhythm/guide", H5BiorhythmStatus(false))
    }
}
