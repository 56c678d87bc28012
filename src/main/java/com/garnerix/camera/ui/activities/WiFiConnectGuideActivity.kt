/*
 * Shows a Wi-Fi connection guide whose header title, optional prompt line and body text come from
 * intent extras; the companion start method builds that intent and initView reads it back.
 */
package com.garnerix.camera.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.camera.R

class WiFiConnectGuideActivity : BaseActivity() {

    companion object {
        fun start(context: Context, title: String, promptTitle: String?, content: String) {
            val intent = Intent(context, WiFiConnectGuideActivity::class.java).apply {
                putExtra("title", title)
                // The prompt extra is put only when non-null, and initView hides tv_prompt when it
                // is absent or empty.
                promptTitle?.let { putExtra("prompt", it) }
                putExtra("content", content)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_wifi_connect_guide

    override fun initView(savedInstanceState: Bundle?) {
        val promptTitle = intent.getStringExtra("prompt")
        val title = intent.getStringExtra("title")

        // A missing title leaves the header bar's own title unchanged.
        title?.let { findViewById<NPHeaderBar>(R.id.headerBar).setTitle(it) }
        if (promptTitle.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_prompt).setVisible(false)
        } else {
            findViewById<TextView>(R.id.tv_prompt).text = promptTitle
        }

        findViewById<TextView>(R.id.tv_content).text = intent.getStringExtra("content")
    }
}
