/*
 * Runs a one-tap phone-number login through the JVerification SDK and uses LoginActivity as the
 * fallback screen. isVerifyEnabled reports whether the SDK is initialised and the device can use
 * this flow. verificationLogin styles the auth page, registers that style and opens the page with
 * loginAuth. It then reacts in onResult: a token is exchanged with the server through apiService
 * and handed to LoginHelper, while other results either close or redirect. The callback field is
 * read only inside onResult, so it has to be assigned before loginAuth runs.
 */
package com.garnerix.user.common

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.PrivacyBean
import cn.jiguang.verifysdk.api.VerifyListener
import com.garnerix.base.R
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.logD
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.LoginActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.gson.JsonObject
import java.lang.ref.WeakReference

class VerificationLoginHelper(context: Context) {
    private val apiService by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    /**
     * Held weakly, so the helper does not keep the caller's context from being collected. Every
     * get() may therefore return null, and that null is passed straight to the SDK calls and the
     * TextView.
     */
    internal val contextRef:WeakReference<Context> =
        WeakReference(context)

    /**
     * Set only by the callback overload and never cleared. A later call through the lambda
     * overload still reports close and failure to the last callback given.
     */
    private var callback: VerificationLoginCallback? = null

    /**
     * Turns a fraction of the app screen height into dp for the SDK offsets. For example, 0.4 of a
     * 2400 px screen at density 3 is 960 px, which px2dp turns into 320 dp.
     */
    fun screenPercentToDp(percent: Float): Int {
        val screenHeight = ScreenUtils.getAppScreenHeight()
        return SizeUtils.px2dp(screenHeight * percent)
    }

    /**
     * 判断一键登录环境是否满足
     * @return Boolean true:满足一键登录条件
     */
    fun isVerifyEnabled(): Boolean {
        // If init has not succeeded, checkVerifyEnable is never called.
        return JVerificationInterface.isInitSuccess()
                && JVerificationInterface.checkVerifyEnable(contextRef.get())
    }

    /**
     * Same flow, reporting the page opening, a failure and the page being closed to [callback].
     */
    fun verificationLogin(callback: VerificationLoginCallback) {
        this.callback = callback
        // The lambda runs on the page-open event, so onSuccess means the auth page is showing, not
        // that login has finished.
        verificationLogin { callback.onSuccess() }
    }

    fun verificationLogin(onPageOpen:()->Unit) {
        // An extra button placed under the SDK login button. The click handler given to
        // addCustomView is empty.
        val customizeView = TextView(contextRef.get()).apply {
            text = "其它方式登录"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setTextColor(Color.parseColor("#8E8E8E"))
            gravity = android.view.Gravity.CENTER
            setBackgroundResource(R.drawable.border_all)
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                49.dpToPx()
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                // topMargin is in pixels, so 0.55 of the screen height puts this view just below
                // the login button, which sits at 0.45 of the height. The 20 dp side margins match
                // the button width.
                topMargin = (ScreenUtils.getAppScreenHeight() * 0.55f).toInt()
                marginStart = 20.dpToPx()
                marginEnd = 20.dpToPx()
            }
        }


        // All vertical offsets come from screenPercentToDp, so the layout scales with screen
        // height. The button starts 20 dp from the left and is the screen width minus 40 dp: at
        // density 3, 1080 px minus 120 px gives 960 px, or 320 dp.
        val uiConfig = JVerifyUIConfig.Builder()
            .setAuthBGImgPath("img_quick_login_bg")
            .setStatusBarHidden(true)
            .setNavHidden(true)
            .setLogoWidth(52)
            .setLogoHeight(46)
            .setLogoOffsetY(screenPercentToDp(0.26f))
            .setLogoImgPath("icon_quick_login_avatar")
            .setNumberColor(Color.BLACK)
            .setNumberSize(16)
            .setNumberTextBold(true)
            .setNumFieldOffsetY(screenPercentToDp(0.4f))
            .setSloganHidden(true)
            .setLogBtnOffsetY(screenPercentToDp(0.45f))
            .setLogBtnHeight(52)
            .setLogBtnOffsetX(20)
            .setLogBtnWidth(SizeUtils.px2dp((ScreenUtils.getScreenWidth()-40.dpToPx()).toFloat()))
            .setLogBtnImgPath("bg_btn_quick_login")
            .enableHintToast(true,null)
            .addCustomView(
                customizeView,
                false,
            ) { _, _ ->
            }
            .setAppPrivacyColor(Color.BLACK, ColorUtils.getColor(R.color.common_theme_green))

            .setPrivacyNameAndUrlBeanList(
                listOf(
                    PrivacyBean(
                        "《用户协议》",
                        "file:///android_asset/user_agreement.html",
                        "和"
                    ),
                    PrivacyBean(
                        "《隐私政策》",
                        "https://privacy.example/privacy",
                        "和"
                    )
                )
            ).setPrivacyText(
                "登录即同意", "并使用本机号码登录"
            ).setCheckedImgPath("component_ic_checked")
            .setUncheckedImgPath("ic_check_normal")
            .setPrivacyCheckboxSize(21)
            .setPrivacyTextSize(14)
            .setPrivacyOffsetX(24)
            .setPrivacyTextCenterGravity(false)
            .setPrivacyWithBookTitleMark(true)
            .setPrivacyNavColor(Color.WHITE)
            .setPrivacyStatusBarTransparent(true)
            .setPrivacyStatusBarDarkMode(true)
            .setPrivacyNavTitleTextColor(Color.BLACK)
            .setPrivacyNavReturnBtnPath("icon_back")
            .build()
        // The style is set on the SDK before loginAuth below, so the page it opens uses this look.
        JVerificationInterface.setCustomUIWithConfig(uiConfig)

        val settings = LoginSettings()
        // The page is not closed automatically; dismissLoginAuthActivity closes it after the
        // server call.
        settings.isAutoFinish = false
        settings.timeout = 5000
        settings.authPageEventListener = object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String?) {
                logD("cmdCode:$cmd,$msg")
                // Every event is logged, but only event 2 triggers onPageOpen and hides the top
                // activity's keyboard. A failure to hide the keyboard is only logged.
                when (cmd) {
                    2 -> {
                        onPageOpen()
                        try {
                            KeyboardUtils.hideSoftInput(ActivityUtils.getTopActivity())
                        }catch (e:Exception){
                            logD("关闭软键盘失败")
                        }

                    }

                    else -> {}

                }

            }
        }

//关闭登录页
        JVerificationInterface.dismissLoginAuthActivity()

// 调用一键登录界面
        JVerificationInterface.loginAuth(
            contextRef.get(),
            settings,
            object : VerifyListener() {
                override fun onResult(code: Int, content: String?, platformType: String?) {
                    // Code 6000 sends content as loginToken, with null becoming an empty string.
                    // Code 6002 only notifies close. Any other code reports failure and opens
                    // LoginActivity without dismissing the auth page.
                    when (code) {
                        6000 -> {
                            val req = JsonObject().apply {
                                addProperty("loginToken", content.orEmpty())
                            }
                            apiService.verificationLogin(req.toString().toJsonRequestBody())
                                .requestObservableWithoutLifecycle({
                                    // A payload that is not a UserInfo throws here. A missing
                                    // phone is passed as an empty string.
                                    val userInfo = it.data as UserInfo
                                    LoginHelper().handleLoginSuccess(userInfo, userInfo.phone.orEmpty())
                                    JVerificationInterface.dismissLoginAuthActivity()
                                }, {
                                    //跳到登录页
                                    val context = contextRef.get()
                                    // On a server error the flow falls back to LoginActivity and
                                    // closes the auth page. callback.onFailure is not called on
                                    // this path.
                                    val intent = Intent(context, LoginActivity::class.java)
                                    // NEW_TASK lets startActivity work when the held context is
                                    // not an Activity. If the context was collected, nothing
                                    // starts, but the page is still dismissed.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    context?.startActivity(intent)
                                    //关闭监听一键登录页面
                                    JVerificationInterface.dismissLoginAuthActivity()

                                })


                        }

                        6002 -> {
                            // Reported only through the callback; no screen opens.
                            callback?.close()
                        }

                        else -> {
                            // The failure is reported before the redirect, and a null content
                            // becomes an empty message.
                            callback?.onFailure(code, content.orEmpty())
                            //跳到登录页
                            val context = contextRef.get()
                            val intent = Intent(context, LoginActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context?.startActivity(intent)
                        }

                    }

                }


            }
        )

    }
}
