/*
 * Shows the bind failure screen: it plays a failure animation once and, on retry, finishes with
 * RESULT_OK, so a caller that started it for a result can tell retry apart from leaving with back,
 * which gives the default cancel result.
 */
package com.garnerix.camera.ui.activities

import android.os.Bundle
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import org.libpag.PAGFile
import org.libpag.PAGView

class CameraBindFailActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_camera_bind_fail
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PAGView>(R.id.pagView).apply {
            setComposition(PAGFile.Load(assets, "bind_fail.pag"))
            setRepeatCount(1)
            play()
        }

        findViewById<ActionButton>(R.id.btn_retry).setDebouncedClick {
            this.setResult(RESULT_OK)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the animation's cached data when the screen goes away.
        findViewById<PAGView>(R.id.pagView).freeCache()
    }
}
