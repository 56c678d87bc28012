/*
 * Shows the screen for a device already bound to another home, built from the intent extras: a
 * parcelable status bean under "data", a product id under "id" and a DSN under "deviceId". The
 * bean's home name and owner phone fill a header and two tip lines. Each tip is built with
 * SpanUtils so the masked number can be tapped to open the dialer. A request then loads the
 * product's guide picture, and any DistributionNetworkActivity still on the stack is finished.
 */
package com.garnerix.aylahome.ui.common

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.base.bean.DeviceBindStatusBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ui.activity.BaseActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SpanUtils

class DeviceBoundActivity : BaseActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun getLayoutId() = R.layout.activity_device_bound


    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val bean: DeviceBindStatusBean? = intent.getParcelableExtra("data")
        // Missing extras become empty strings, so the label and the request still run.
        val id = intent.getStringExtra("id") ?: ""
        val dsn = intent.getStringExtra("deviceId") ?: ""

        findViewById<TextView>(R.id.db_tv_dsn).text = "DSN:$dsn"
        findViewById<TextView>(R.id.db_tv_home).text =
            "\u8bbe\u5907\u5df2\u88ab${bean?.homeName ?: "\u672a\u77e5"}\uff08\u5bb6\u5ead\u540d\u79f0\uff09\u7ed1\u5b9a\uff0c\u60a8\u53ef\u4ee5\uff1a"
        // phone is null when the bean is absent; both tips then show fixed placeholder text and
        // get no click span.
        val phone = bean?.phone
        val phoneColor: Int = ContextCompat.getColor(this, R.color.color_theme)


        // the owner's number is shown with its middle digits masked and dials on click
        val tip1 = SpanUtils.with(findViewById<TextView>(R.id.db_tv_tip1))
        tip1.append("1. \u8bf7\u8054\u7cfb\u5bb6\u5ead\u4e3b\u4eba\uff08")
        if (phone.isNullOrEmpty()) {
            tip1.append("\u672a\u77e5\u53f7\u7801")
        } else {
            // replaceRange(3, 7) expects at least 7 characters; for an 11-character number it
            // keeps the first three and last four, with four asterisks between.
            tip1.append(phone.replaceRange(3, 7, "****"))
            // SpanUtils applies this click span to the text appended just before it, so it must
            // follow the masked number; tapping dials the full, unmasked number.
            tip1.setClickSpan(phoneColor, false) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
        }
        tip1.append("\uff09\u4e3a\u60a8\u5206\u914d\u8bbe\u5907\u4f7f\u7528\u6743\u9650\u3002")
        findViewById<TextView>(R.id.db_tv_tip1).text = tip1.create()

        val tip2 = SpanUtils.with(findViewById<TextView>(R.id.db_tv_tip2))
        tip2.append("2. \u8bf7\u8054\u7cfb\u5bb6\u5ead\u4e3b\u4eba\uff08")
        if (phone.isNullOrEmpty()) {
            tip2.append("\u672a\u77e5\u53f7\u7801")
        } else {
            tip2.append(phone.replaceRange(3, 7, "****"))
            tip2.setClickSpan(phoneColor, false) {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
            }
        }
        tip2.append("\uff09\u5220\u9664\u8bbe\u5907\u540e\u518d\u6b21\u6dfb\u52a0\u3002")
        findViewById<TextView>(R.id.db_tv_tip2).text = tip2.create()

        NetWork.instance.retrofit.create(CommonApi::class.java).getProductNetworkGuide(id)
            .requestObservableWithDefaults(this@DeviceBoundActivity,
            { resp ->
                findViewById<ImageView>(R.id.db_iv_device)
                    .loadImageWithDefaults(resp.data.firstOrNull()?.networkGuidePic)
            })

        if (ActivityUtils.isActivityExistsInStack(DistributionNetworkActivity::class.java)) {
            ActivityUtils.finishActivity(DistributionNetworkActivity::class.java)
        }


    }


}
