/*
 * Shows the user-agreement and privacy dialog on first launch, reads an offline push payload from
 * the launch intent, and then routes the user onward. initView fills pushBean from the intent's
 * data URI or the JMessageExtra extra before any navigation, so goNextPage can forward it.
 * goNextPage first turns a stored home_id into a string. It then sends users without a token to a
 * login screen and users with one to the main route. setupStatusBar makes the status bar
 * transparent with light mode on.
 */
package com.garnerix.user.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.base.bean.OriginPushBean
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.user.R
import com.garnerix.user.common.VerificationLoginHelper
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SpanUtils
import app.ui.listeners.DialogActionClickListener
import app.ui.listeners.DialogDismissClickListener
import app.ui.listeners.SplashPolicyClickListener
import org.json.JSONObject

class SplashActivity : BaseActivity() {

    companion object {
        val defaultFlag = 0x00
    }

    var pushBean: OriginPushBean? = null

    override fun getLayoutId(): Int = R.layout.activity_splash
    override fun initView(intentData: Bundle?) {
        //判断是否需要展示用户协议与隐私保护弹窗
        val isFirstOpen = spUtil.getBoolean("is_show_privacy_dialog", true)
        // On first open this method does not navigate. The confirm listener gets the dialog, this
        // activity and type 2, and the cancel listener gets the dialog and type 2.
        if (isFirstOpen) {
            val dialog = CommonDialog(this)
            dialog.setTitleText("用户协议与隐私保护")
            dialog.setMessageTextSize(12f)
            val spanLineSpacing = dialog.findViewById<TextView>(com.garnerix.base.R.id.tv_message)
            spanLineSpacing?.setLineSpacing(0f, 1.4f)
            val messageTv = dialog.findViewById<TextView>(com.garnerix.base.R.id.tv_message)
            messageTv?.setMovementMethod(LinkMovementMethod.getInstance())//设置了才可点击

            val spanUtils = SpanUtils()
            spanUtils.append("感谢您使用示例APP。我们非常重视您的个人信息和隐私保护。为了更好地保证您的个人权益，在您使用我们的产品前，请务必仔细阅读示例")
                .setForegroundColor(Color.GRAY)
                .append("《用户协议》")
                .setClickSpan(Color.parseColor("#378EC3"), false, SplashPolicyClickListener(this, 0))
                .append("及")
                .setForegroundColor(Color.GRAY)
                .append("《隐私政策》")
                .setClickSpan(Color.parseColor("#378EC3"), false, SplashPolicyClickListener(this, 1))
                .append("。在您同意后，我们才会根据您的使用需求，收集部分可能涉及的数据（地理位置、设备、相机等信息）。")
                .setForegroundColor(Color.GRAY)
            val message = spanUtils.create()
            if (!TextUtils.isEmpty(message)) {
                dialog.findViewById<TextView>(com.garnerix.base.R.id.tv_message)?.setText(message)
                val contentFl: FrameLayout = dialog.findViewById(com.garnerix.base.R.id.fl_content)
                contentFl.setVisibility(View.VISIBLE)
            }

            val tvLeft = dialog.findViewById<TextView>(com.garnerix.base.R.id.tv_cancel)
            if (tvLeft != null) {
                tvLeft.setText("不同意")
                tvLeft.setTextColor(Color.BLACK)
            }
            dialog.setConfirmTextWithColor("同意", ColorUtils.getColor(com.garnerix.base.R.color.common_theme_green))
            dialog.setCancelClickListener(DialogDismissClickListener(dialog, 2))
            dialog.setConfirmClickListener(
                DialogActionClickListener(
                    dialog,
                    this,
                    2
                )
            )
            dialog.show()
        }

        // A data URI takes priority; the extra is read only when the data URI is absent or its
        // string is empty.
        var content = if (intent.data != null) intent.data.toString() else ""
        if (content.isEmpty() && intent.extras != null) {
            val bundle = intent.extras
            // With neither a data URI nor the extra, content stays empty and pushBean stays
            // null.
            content = bundle?.getString("JMessageExtra") ?: ""
        }
        touch(value = "push msg content is $content")
        // Empty or non-JSON content makes the JSONObject constructor throw; the catch only logs,
        // so the navigation below still runs with pushBean null.
        try {
            val json = JSONObject(content)
            val n_content = json.optString("n_content")
            val n_extras = json.optString("n_extras")
            // n_extras is itself a JSON string parsed into the bean, and n_content is then copied
            // onto it; the safe call tolerates a null result.
            val pushBean = GsonUtils.fromJson(n_extras, OriginPushBean::class.java)
            this.pushBean = pushBean
            pushBean?.content = n_content
        } catch (e: Exception) {
            touch(value = "解析推送消息JSON失败")
        }
        // Returning users skip the dialog and navigate at once.
        if (!isFirstOpen) {
            goNextPage()
        }
    }

    override fun setupStatusBar() {
        //设置状态栏透明
        BarUtils.setStatusBarLightMode(this, true)
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT, false)
    }

    fun goNextPage() {
        //home_id 读取失败时，兼容以 Long 类型存储的旧值
        try {
            // The value is read only to probe how it is stored; a throw here means home_id was
            // saved as a Long.
            val homeId = spUtil.getString("home_id")
        } catch (e: Exception) {
            try {
                // -1 marks a missing Long. For example, a stored 42L is rewritten as the string
                // "42"; otherwise an empty string is stored.
                val homeId = spUtil.getLong("home_id", -1)
                if (homeId != -1L) {
                    spUtil.put("home_id", homeId.toString())
                } else {
                    spUtil.put("home_id", "", false)
                }
            } catch (e: Exception) {
                spUtil.put("home_id", "", false)
            }

        }
        val token = spUtil.getString("token")
        // A null or empty token counts as logged out.
        if (token.isNullOrEmpty()) {
            val helper = VerificationLoginHelper(this)
            // When verification login is enabled, the splash finishes only from the helper's
            // callback; otherwise LoginActivity opens with no transition animation.
            if (helper.isVerifyEnabled()) {
                helper.verificationLogin { finish() }
            } else {
                startActivity(IntentExt.createIntent(this, LoginActivity::class.java, arrayOf()))
                overridePendingTransition(0, 0)
            }
        } else {
            // pushBean may be null here, and it is passed as the offlinePush parcelable either
            // way.
            ARouter.getInstance().build("/app/main")
                .withParcelable("offlinePush", pushBean)
                .navigation()
            overridePendingTransition(0, 0)
        }
    }
}
