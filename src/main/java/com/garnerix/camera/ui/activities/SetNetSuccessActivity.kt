/*
 * Plays the bind-success PAG animation from assets once and sends clicks on both the header's left
 * view and the completed button to one ActionClickListener. The animation view's cache is freed
 * when the activity is destroyed.
 */
package com.garnerix.camera.ui.activities

import android.os.Bundle
import android.view.View
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.camera.R
import app.home.ActionClickListener
import org.libpag.PAGFile
import org.libpag.PAGView

class SetNetSuccessActivity : BaseActivity() {
    /**
     * One listener instance is shared by both clickable views, so they react the same way.
     */
    private val clickListener: View.OnClickListener = ActionClickListener(this, 25)
    override fun getLayoutId(): Int = R.layout.activity_set_net_success

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<PAGView>(R.id.pagView).setComposition(PAGFile.Load(assets, "bind_success.pag"));
        // A repeat count of 1 plays the composition a single time.
        findViewById<PAGView>(R.id.pagView).setRepeatCount(1);
        findViewById<PAGView>(R.id.pagView).play();
        findViewById<NPHeaderBar>(R.id.header_bar).leftView.setOnClickListener(clickListener)
        findViewById<ActionButton>(R.id.btnCompleted).setOnClickListener(clickListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and releases the cache that the PAG view holds.
        findViewById<PAGView>(R.id.pagView).freeCache();
    }

    companion object {
        private const val defaultType = 0
    }
}
