package com.garnerix.user.ui

import android.os.Bundle
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R

class ThreePartyVoiceActivity : BaseActivity() {
    override fun getLayoutId(): Int  = R.layout.activity_three_party_voice

    override fun initView(bundle: Bundle?)  {
        // Both entries pass the same extra keys, title and url, and differ only in their values,
        // so another guide follows the same pattern.
        findViewById<SingleItemView>(R.id.item_tmall_voice).setDebouncedClick {
            startActivity(
                IntentExt.createIntent(
                    this,
                    WebViewActivity::class.java,
                    arrayOf(
                        "title" to "天猫精灵授权指引",
                        "url" to "file:///android_asset/img_bind_tmall_voice_detail.webp"
                    )
                )
            )
        }

        findViewById<SingleItemView>(R.id.item_baidu_voice).setDebouncedClick {
            startActivity(
                IntentExt.createIntent(
                    this,
                    WebViewActivity::class.java,
                    arrayOf(
                        "title" to "小度音箱授权指引",
                        "url" to "file:///android_asset/img_bind_baidu_voice_detail.webp"
                    )
                )
            )
        }
    }
}
