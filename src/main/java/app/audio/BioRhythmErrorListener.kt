/*
 * Logs MediaPlayer playback errors through the guide dialog and returns true, which tells
 * MediaPlayer the error was handled, so its completion listener is not called.
 */
package app.audio

import android.media.MediaPlayer
import com.garnerix.base.ext.log
import com.garnerix.base.widgets.dialog.BioRhythmGuideDialog

/**
 * 播放错误监听
 */
class BioRhythmErrorListener(private val dialog: BioRhythmGuideDialog) : MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {
        dialog.log(mediaPlayer, what, extra)
        return true
    }
}
