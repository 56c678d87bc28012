/*
 * Serves as the login screen: it wipes the stored session on creation and on each new intent,
 * prefills a saved phone number and formats typed input, and allows no login step until the
 * agreement checkbox is ticked. The login path strips spaces from the number and then takes one of
 * two routes: it asks the server how to route the number (opening the SMS-code or password
 * screen), or it opens the SMS-code screen for a result. A shared tickCount, driven by a 60-second
 * timer that restarts when that screen is cancelled, is handed to it as the elapsed count. A
 * soft-keyboard listener shifts the background video up so the button stays in view. onDestroy
 * unhooks that layout listener and stops the video.
 */
package com.garnerix.user.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.CycleInterpolator
import android.widget.MediaController

import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.base.R as BaseR
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.user.R
import com.garnerix.user.common.VerificationLoginHelper
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import common.helpers.CommonHelper
import kotlinx.android.synthetic.main.activity_login.*
import app.ui.listeners.LoginClickListener
import app.ui.listeners.VideoErrorListener
import app.ui.listeners.VideoPreparedListener

import java.util.Locale
import java.util.regex.Pattern

/**
 * Registered under this route path so it can be opened by path rather than by class.
 */
@Route(path = "/user/login")
class LoginActivity : BaseActivity(), View.OnClickListener, KeyboardUtils.OnSoftInputChangedListener {

    /**
     * Seconds counted by countDownTimer since it last started; set back to 0 when the timer
     * finishes or when a new SMS-code screen is launched from onClick.
     */
    private var tickCount = 0

    private val phoneNumberWatcher by lazy { PhoneNumberTextWatcher() }

    private val accountTextWatcher by lazy { AccountTextWatcher() }

    /**
     * Created on first use from the shared network instance.
     */
    private val userApi: ApiService by lazy { NetWork.getInstance().createService(ApiService::class.java) }

    /**
     * Called with the soft-input height whenever the keyboard shows or hides. It compares the
     * login button's bottom with the visible window height and pulls the video up by the overflow.
     * Example: a button bottom of 1500 with a visible height of 1200 gives topMargin -300; once
     * the button fits again, the margin returns to 0.
     */
    override fun onSoftInputChanged(height: Int) {
        touch("height: $height")
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        touch("loginButton bottom:${mLoginBtn.bottom}", r.bottom)
        if (mLoginBtn.bottom > r.height()) {
            val para1: ViewGroup.MarginLayoutParams =
                (video_guide.layoutParams as ViewGroup.MarginLayoutParams)
            para1.topMargin = -(mLoginBtn.bottom - r.height())
        } else {
            val para1: ViewGroup.MarginLayoutParams =
                (video_guide.layoutParams as ViewGroup.MarginLayoutParams)
            para1.topMargin = 0
        }
        // Needed so the changed margin is applied to the layout.
        video_guide.requestLayout()
    }

    override fun getLayoutId() = R.layout.activity_login

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {

        // 清理会话数据
        clearSession()

        // The debounced wrapper routes taps into onClick, where the view id selects the login
        // branch.
        mLoginBtn.setDebouncedClick { onClick(mLoginBtn) }

        var phoneFromSp = spUtil.getString("key_sp_phone")
        // 手机号按 3-4-4 位插入空格
        if (phoneFromSp != null && phoneFromSp.length >= 11) {
            // Example: "13812345678" becomes "138 12345678" after the first insert and "138 1234
            // 5678" after the second, because offset 8 counts the space already added; values
            // shorter than 11 characters are shown unchanged.
            val builder = StringBuilder(phoneFromSp)
            builder.insert(3, " ")
            builder.insert(8, " ")
            phoneFromSp = builder.toString()
        }
        edit_account.setText(phoneFromSp)
        // Cursor goes to the end; null text gives position 0.
        edit_account.setSelection(edit_account.text?.length ?: 0)
        // Added after setText, so the prefilled value is not passed through the formatter or the
        // button-enabling check.
        edit_account.addTextChangedListener(phoneNumberWatcher)
        edit_account.requestFocus()

        iv_back.setDebouncedClick { onBackPressed() }

        // Without this movement method the click spans built below would not respond to taps.
        login_tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        login_tv_agreement.text = SpanUtils()
            .append("我已阅读 ")
            .append("使用条款").setClickSpan(ColorUtils.getColor(BaseR.color.common_theme_green), false,
                LoginClickListener(this, 0)
            )
            .append(" 和 ")
            .append("隐私协议").setClickSpan(ColorUtils.getColor(BaseR.color.common_theme_green), false,
                LoginClickListener(this, 1)
            )
            .create()
        login_cb_agreement.setOnCheckedChangeListener(CheckedChangeListener(this, 1))
        login_tv_toggle.setOnClickListener(LoginClickListener(this, 2))

        /**
         * 监听键盘弹出
         */
        KeyboardUtils.registerSoftInputChangedListener(this, this)
    }

    /**
     * Blanks the stored token, refresh token and home id, zeroes the saved countdown, and empties
     * the in-memory fallback home id and push list, so no earlier session survives on this screen;
     * called from initView and onNewIntent.
     */
    fun clearSession() {
        spUtil.put("token", "", false)
        spUtil.put("refresh_token", "", false)
        spUtil.put("home_id", "", false)
        spUtil.put("countDown", 0)
        AppData.apply {
            fallbackHomeId = ""
            pushList.clear()
        }
    }

    /**
     * True only when the toggle is visible and its text equals this exact string; any other label,
     * or a hidden toggle, sends onClick down the direct SMS-code path.
     */
    fun isVerifyCodeLoginMode(): Boolean = login_tv_toggle.visibility == View.VISIBLE
            && login_tv_toggle.text == "验证码登录"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 matches the request sent from onClick. RESULT_CANCELED restarts the countdown.
        if (requestCode == 1001 && resultCode == RESULT_CANCELED) {
            // tickCount was zeroed when the SMS screen was launched, so after a cancel it counts
            // up again from 0.
            countDownTimer.start()
        }
    }

    override fun onClick(view: View) {
        // Removes the spaces added by the formatter or by the prefill, so "138 1234 5678" is
        // validated as "13812345678".
        val phoneNumberNo = edit_account.text.toString().replace(" ", "")
        when (view.id) {
            R.id.mLoginBtn -> {
                if (!login_cb_agreement.isChecked) {
                    // When isFastClick reports true, the tap is dropped with no toast or shake.
                    if (FastClickUtils.isFastClick()) return
                    showToast("请同意协议内容")
                    // CycleInterpolator(3f) swings the row through three full sine cycles toward a
                    // 20 px offset over 600 ms, so it ends back at its rest position.
                    login_ll_agreement.animate().translationX(20f)
                        .setInterpolator(CycleInterpolator(3f)).apply {
                            duration = 600
                            start()
                        }
                    return
                } else {
                    if (isVerifyCodeLoginMode()) {
                        if (!RegexUtils.isMobileExact(phoneNumberNo)) {
                            showToast("请输入正确的手机号码")
                            return
                        }
                        // The request body is a JSON object holding only the digits-only number
                        // under "phone".
                        val json = CommonHelper.singleEntryJson("phone", phoneNumberNo).let {
                            it.toString().toJsonRequestBody()
                        }

                        userApi.verifyRegisterUser(json).requestObservableWithDefaults(
                            lifecycleOwner = this,
                            success = { resp: BaseResp<Int> ->
                                when (resp.data) {
                                    // resp.data picks the next screen: 0 or 2 open SMS-code entry
                                    // with that value as jump_type; 1 and any other value, null
                                    // included, open password entry.
                                    0, 2 -> {
                                        // isVerifyCodeLoginMode is read again when the response
                                        // arrives, so it reflects the toggle at that moment.
                                        startActivity(
                                            IntentExt.createIntent(
                                                this, SendSmsCodeActivity::class.java,
                                                arrayOf(
                                                    "jump_type" to resp.data,
                                                    "account" to phoneNumberNo,
                                                    "is_password_login" to isVerifyCodeLoginMode()
                                                )
                                            )
                                        )
                                    }
                                    1 -> startActivity(
                                        IntentExt.createIntent(
                                            this, PwdInputActivity::class.java,
                                            arrayOf("account" to phoneNumberNo)
                                        )
                                    )
                                    else -> {
                                        startActivity(
                                            IntentExt.createIntent(
                                                this, PwdInputActivity::class.java,
                                                arrayOf("account" to phoneNumberNo)
                                            )
                                        )
                                    }
                                }
                            }
                        )
                    } else {
                        var isMobileNo = false
                        try {
                            // Accepts exactly 11 digits starting with 1: "13812345678" passes,
                            // while "23812345678" or a 10-digit number fails.
                            isMobileNo = Pattern.compile("^((1))\\d{10}$").matcher(phoneNumberNo).matches()
                        } catch (e: Exception) {
                            // 校验出错时按无效号码处理
                        }
                        if (!isMobileNo) {
                            showToast("请输入正确的手机号码")
                            return
                        }
                        // Request code 1001 lets onActivityResult restart the counter when the
                        // user cancels; mCount carries the seconds counted since the last restart.
                        startActivityForResult(
                            IntentExt.createIntent(
                                this, SendSmsCodeActivity::class.java,
                                arrayOf(
                                    "account" to phoneNumberNo,
                                    "mCount" to tickCount
                                )
                            ),
                            1001
                        )
                        // After the count is handed over, the timer stops and the count is zeroed
                        // so the next launch starts fresh.
                        countDownTimer.cancel()
                        tickCount = 0
                    }
                }
            }
        }
    }

    /**
     * Runs for 60 000 ms with a 1000 ms interval, adding one to tickCount per tick and clearing it
     * on finish; only onActivityResult starts it, and only onClick cancels it early.
     */
    private val countDownTimer: CountDownTimer = object : CountDownTimer(1000 * 60, 1000) {
        override fun onFinish() {
            tickCount = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            tickCount++
        }

    }

    /**
     * Uses the platform formatter with the country code of Locale.CHINA, which regroups digits as
     * they are typed; the login button stays enabled only while the field has text.
     */
    inner class PhoneNumberTextWatcher : PhoneNumberFormattingTextWatcher(Locale.CHINA.country) {
        override fun afterTextChanged(s: Editable?) {
            super.afterTextChanged(s)
            mLoginBtn.isEnabled = !s.isNullOrEmpty()
        }
    }

    inner class AccountTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            mLoginBtn.isEnabled = !s.isNullOrEmpty()
        }

    }

    /**
     * 点击返回键时，验证登录可用则展示验证登录，否则将应用退到后台。
     */
    @SuppressLint("CheckResult")
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(this)
        // The loading indicator stays up while the helper decides; both branches dismiss it.
        val loading: ProgressLoading = ProgressLoading.create(this)
        loading.showIfNotShowing()
        VerificationLoginHelper(this).let {
            if (it.isVerifyEnabled()) {
                // Dismissal and finish wait until verificationLogin invokes this callback.
                it.verificationLogin {
                    loading.dismissIfShowing()
                    finish()
                }
            } else {
                loading.dismissIfShowing()
                // With verification unavailable, the task goes to the background instead of
                // finishing, so this screen stays in it.
                moveTaskToBack(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (video_guide != null) {
            // The video starts fully transparent on every resume.
            video_guide.alpha = 0f
        }
        // Builds an android.resource URI to the raw video by its resource id, so the video is
        // reloaded on each resume.
        val uri = Uri.parse("android.resource://" + packageName + "/raw/" + R.raw.login_video)
        video_guide.setVideoURI(uri)
        val colorMediaController = MediaController(this)
        // A hidden controller is attached, so no playback controls appear over the video.
        colorMediaController.visibility = View.GONE
        video_guide.setMediaController(colorMediaController)
        video_guide.setOnPreparedListener(VideoPreparedListener(this, 0))
        video_guide.setOnErrorListener(VideoErrorListener(this, 0))
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A reused instance requires the agreement to be ticked again and drops any session stored
        // since.
        login_cb_agreement.isChecked = false
        clearSession()
    }

    override fun onDestroy() {
        // 移除软键盘监听注册的布局监听
        window.findViewById<View?>(Window.ID_ANDROID_CONTENT)?.let { content ->
            (content.getTag(-8) as? ViewTreeObserver.OnGlobalLayoutListener)?.let { listener ->
                content.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
        }
        // Playback is stopped before the base class tears the activity down.
        video_guide.stopPlayback()
        super.onDestroy()
    }
}
