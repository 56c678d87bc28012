/*
 * Password step of sign-in, which reads account, captcha and jump_type from the intent and binds
 * the login button to one of three flows: 0 registers, 1 logs in by password and 2 updates the
 * password. Each flow runs validatePassword first and passes the returned UserInfo to LoginHelper
 * on success. Editing the password hides the error notice and enables the button only while the
 * field holds text. "Forgot password" restarts the SMS flow with jump_type -1. The background
 * video is set up again on every onResume and stopped in onStop.
 */
package com.garnerix.user.ui

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatImageView
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservable
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.user.R
import com.garnerix.user.common.LoginHelper
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.RegexUtils
import com.google.gson.JsonObject
import app.ui.listeners.KeyboardLayoutListener
import app.ui.listeners.PwdInputClickListener
import app.ui.listeners.PwdInputDelayedRunnable
import app.ui.listeners.VideoErrorListener
import app.ui.listeners.VideoPreparedListener

class PwdInputActivity : BaseActivity() {

    /**
     * The default of 1 matches the getIntExtra fallback; the value picks both the button's flow
     * and which error style validatePassword uses.
     */
    private var jumpType: Int = 1
    private var account: String = ""
    private var captcha: String = ""
    private val apiService = NetWork.getInstance().createService(ApiService::class.java)
    override fun getLayoutId(): Int {
        return R.layout.activity_pwd_input
    }

    override fun initView(bundle: Bundle?) {
        // Missing extras become empty strings, so the request bodies carry "" rather than null.
        account = intent.getStringExtra("account") ?: ""
        captcha = intent.getStringExtra("captcha") ?: ""
        jumpType = intent.getIntExtra("jump_type", 1)
        // Any value other than 0, 1 or 2 leaves the button with its layout text and no click
        // handler.
        when (jumpType) {
            0 -> {
                findViewById<ActionButton>(R.id.mLoginBtn).text = "注册并登录"
                findViewById<ActionButton>(R.id.mLoginBtn).setDebouncedClick {
                    validatePassword {
                        // The registration body sends the account as "phone" along with the
                        // captcha, and failures go to the default handling of
                        // requestObservableWithDefaults.
                        val jsonObject =
                            com.google.gson.JsonObject().apply {
                                addProperty("phone", account)
                                addProperty("password", it)
                                addProperty("captcha", captcha)
                            }
                        apiService.register(
                            jsonObject.toString().toJsonRequestBody()
                        ).requestObservableWithDefaults(this) {
                            handleLoginSuccess(it.data)
                        }
                    }
                }
            }

            1 -> {
                findViewById<ActionButton>(R.id.mLoginBtn).text = "登录"
                findViewById<ActionButton>(R.id.mLoginBtn).setDebouncedClick {
                    validatePassword {
                        // Login sends the account as "account" with no captcha; a failure shows
                        // the inline error notice instead of using the default handling.
                        apiService.loginByPassword(
                            JsonObject().apply {
                                addProperty("account", account)
                                addProperty("password", it)
                            }.toString().toJsonRequestBody()
                        ).requestObservable(this, {
                            handleLoginSuccess(it.data)
                        }, {
                            findViewById<TextView>(R.id.tv_error_notice).setVisible(true)
                        })
                    }
                }
            }

            2 -> {
                findViewById<ActionButton>(R.id.mLoginBtn).text = "注册并登录"
                findViewById<ActionButton>(R.id.mLoginBtn).setDebouncedClick {
                    validatePassword {
                        // The request is fired inside apply, so the bare toString() serialises
                        // this JsonObject, and the owner must be written as this@PwdInputActivity
                        // because the bare this is the JsonObject here.
                        JsonObject().apply {
                            addProperty("phone", account)
                            addProperty("password", it)
                            addProperty("captcha", captcha)
                            apiService.updatePassword(
                                toString().toJsonRequestBody()
                            ).requestObservableWithDefaults(this@PwdInputActivity) {
                                // After the password is updated, the user is logged in straight
                                // away with the returned UserInfo.
                                handleLoginSuccess(it.data)
                            }
                        }
                    }
                }
            }
        }
        // Back and visibility toggle share PwdInputClickListener and are told apart only by the
        // code argument.
        findViewById<AppCompatImageView>(R.id.pi_iv_back).setOnClickListener(
            PwdInputClickListener(this, 0)
        )
        findViewById<ImageView>(R.id.pi_iv_toggle).setOnClickListener(
            PwdInputClickListener(this, 1)
        )
        // Carries the current account and captcha into the SMS screen with jump_type -1 and
        // is_password_login set to true.
        findViewById<TextView>(R.id.pi_tv_forget).setDebouncedClick {
            val intent = IntentExt.createIntent(
                this, SendSmsCodeActivity::class.java,
                "account" to account,
                "captcha" to captcha,
                "jump_type" to -1,
                "is_password_login" to true
            )
            startActivity(intent)
        }
        // Schedules PwdInputDelayedRunnable on the password field 500 ms after setup.
        findViewById<BiuEditText>(R.id.pi_et_password).postDelayed(
            PwdInputDelayedRunnable(this, 0), 500
        )
        findViewById<BiuEditText>(R.id.pi_et_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Each edit clears any error notice left by a failed login or a failed validation.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.tv_error_notice).setVisible(false)
                if (s.isNullOrEmpty()) {
                    findViewById<ActionButton>(R.id.mLoginBtn).isEnabled = false
                } else {
                    findViewById<ActionButton>(R.id.mLoginBtn).isEnabled = true
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })
        // layoutListener is already initialised at construction, so it is non-null here even
        // though it is declared below this method.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * Creates a new LoginHelper per call and passes the account as well as the server's UserInfo.
     */
    private fun handleLoginSuccess(userInfo: UserInfo) {
        LoginHelper().handleLoginSuccess(userInfo, account)
    }

    /**
     * Checks run in order (empty, shorter than 6, longer than 20, then whitespace), and result
     * runs only when all of them pass. For example, "abc" under jump_type 1 shows the inline
     * notice and a generic toast, while under 0 it shows the minimum-length toast.
     */
    private fun validatePassword(result: (String) -> Unit) {
        val password = findViewById<BiuEditText>(R.id.pi_et_password).text.toString()
        if (password.isEmpty()) {
            showToast("请输入密码")
            return
        } else if (password.length < 6) {
            // Codes -1, 0 and 2 get a specific rule message, and every other code gets a generic
            // "incorrect password" toast.
            when (jumpType) {
                -1, 0, 2 -> {
                    showToast("密码不能小于6位")
                    return
                }

                else -> {
                    findViewById<TextView>(R.id.tv_error_notice).setVisible(true)
                    showToast("请输入正确的密码")
                    return
                }
            }
        } else if (password.length > 20) {
            when (jumpType) {
                -1, 0, 2 -> {
                    showToast("密码不能大于20位")
                    return
                }

                else -> {
                    showToast("请输入正确的密码")
                    return
                }
            }
        } else if (password.contains(" ") || !RegexUtils.isMatch("^\\S{6,20}$", password)) {
            when (jumpType) {
                -1, 0, 2 -> {
                    showToast("密码必须为数字、字母、符号中的一种或多种组合")
                    return
                }

                else -> {
                    findViewById<TextView>(R.id.tv_error_notice).setVisible(true)
                    showToast("请输入正确的密码")
                    return
                }
            }
        } else {
            // This is the only path that reaches the callback, so every flow receives a password
            // of 6 to 20 non-whitespace characters.
            result.invoke(password)
        }
    }

    //监听窗口布局变化
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = KeyboardLayoutListener(this)

    override fun onResume() {
        super.onResume()
        if (findViewById<VideoView>(R.id.top_video) != null) {
            // Makes the video fully transparent again on every resume, before a new source is set.
            findViewById<VideoView>(R.id.top_video).setAlpha(0f)
        }
        //video展示控件，播放视频
        val parse =
            Uri.parse("android.resource://" + packageName + "/raw/" + R.raw.login_video)
        findViewById<VideoView>(R.id.top_video).setVideoURI(parse)
        // The controller is attached but hidden, so no playback controls appear over the video.
        val controller = MediaController(this)
        controller.visibility = View.GONE
        findViewById<VideoView>(R.id.top_video).setMediaController(controller)
        // The prepared and error listeners both receive this activity and the code 1.
        findViewById<VideoView>(R.id.top_video).setOnPreparedListener(
            VideoPreparedListener(
                this,
                1
            )
        )
        findViewById<VideoView>(R.id.top_video).setOnErrorListener(
            VideoErrorListener(this, 1)
        )
    }

    override fun onStop() {
        super.onStop()
        // Playback stops whenever the screen leaves view, and onResume sets the URI again so that
        // video setup restarts on return.
        findViewById<VideoView>(R.id.top_video).stopPlayback()
    }
}
