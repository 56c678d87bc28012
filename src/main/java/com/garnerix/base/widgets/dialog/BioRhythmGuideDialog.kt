package com.garnerix.base.widgets.dialog

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.widget.VideoView
import com.garnerix.base.R
import com.garnerix.base.ext.log

/**
 * Guide to the bio-rhythm lighting: plays the guide video in a loop while shown. A tap outside
 * closes it.
 */
class BioRhythmGuideDialog(context: Context) : Dialog(context, R.style.CommonDialog) {

    init {
        setContentView(R.layout.dialog_biorhythm_guide)
        setCanceledOnTouchOutside(true)
        findViewById<VideoView>(R.id.video_guide).apply {
            setOnPreparedListener { it.isLooping = true }
            setOnErrorListener { mediaPlayer, what, extra ->
                log(mediaPlayer, what, extra)
                // Handled: no system error dialog over the guide.
                true
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Set again on each show, since stopPlayback releases the player.
        findViewById<VideoView>(R.id.video_guide).apply {
            setVideoURI(Uri.parse("android.resource://${context.packageName}/${R.raw.biorhythm_guide}"))
            start()
        }
    }

    override fun onStop() {
        super.onStop()
        findViewById<VideoView>(R.id.video_guide).stopPlayback()
    }
}
