/*
 * Shows the bind success screen with a one-shot success animation and two ways out that differ
 * only in the result they report.
 */
package com.garnerix.camera.ui.activities

import android.os.Bundle
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import org.libpag.PAGFile
import org.libpag.PAGView

class CameraBindSuccessActivity : BaseActivity() {
    companion object {
        const val defaultCode = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_add_success
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PAGView>(R.id.pagView).apply {
            setComposition(PAGFile.Load(assets, "bind_success.pag"))
            setRepeatCount(1)
            play()
        }

        findViewById<ActionButton>(R.id.btn_add).setOnClickListener {
            setResult(RESULT_OK)
            finish()
        }
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
            // Closes without setting a result, so the caller sees the default RESULT_CANCELED
            // instead of the RESULT_OK sent by the add button.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the animation cache when the screen is destroyed.
        findViewById<PAGView>(R.id.pagView).freeCache()
    }
}
