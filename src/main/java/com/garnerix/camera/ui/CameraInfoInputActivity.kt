/*
 * Collects a camera's model prefix, model number, serial (dsn) and code in four input fields, then
 * looks the device up before passing the data on. Every field accepts only ASCII letters and
 * digits, and every edit re-runs updateNextButton. The button is enabled only when the four
 * lengths are exactly 5, 7, 15 and 8. The prefix and model watchers copy their text into pidPrefix
 * and pid, and the click handler reads those copies rather than the views. On click, an empty
 * lookup result opens ScanResultActivity. Otherwise the serial and token go to CommonData and the
 * code goes to CommonHandleDSNCode.
 */
package com.garnerix.camera.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.camera.R
import com.garnerix.camera.constants.CommonData
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.activities.ScanResultActivity
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.utils.CommonHandleDSNCode
import com.garnerix.camera.utils.MyTextWatcher
import com.garnerix.camera.utils.TextTransformationMethod
import kotlinx.android.synthetic.main.activity_camera_info_input.*
import app.camera.listeners.CameraInfoFocusChangeListener
import org.json.JSONArray

/**
 * 摄像机信息录入
 */
class CameraInfoInputActivity : BaseCameraActivity() {

    /**
     * 型号前缀后缀
     */
    internal var pidPrefix = ""
    /**
     * Mirror of the model field's text, set by its watcher, read by updateNextButton and the click
     * handler.
     */
    internal var pid = ""

    override fun getLayoutId(): Int = R.layout.activity_camera_info_input

    internal var isSubmitting = false

    internal var isInputLocked = false

    /**
     * One listener is shared by all four fields, so typed characters outside these 62 letters and
     * digits, such as a hyphen, are rejected.
     */
    private val digitsListener: DigitsKeyListener by lazy {
        DigitsKeyListener.getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM")
    }

    override fun initView(savedInstanceState: Bundle?) {
        iv_dsn.transformationMethod = TextTransformationMethod(2)
        iv_code.transformationMethod = TextTransformationMethod(1)
        // The code field holds no copy of its text. Its watcher only refreshes the button, and the
        // click handler reads iv_code.text directly.
        with(iv_code.findViewById<BiuEditText>(R.id.et_input)) {
            this.keyListener = digitsListener
            this.addTextChangedListener(object : MyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    updateNextButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            setOnMyFocusChangeListener(
                CameraInfoFocusChangeListener(
                    this@CameraInfoInputActivity,
                    2
                )
            )
        }
        with(iv_dsn.findViewById<BiuEditText>(R.id.et_input)) {
            this.keyListener = digitsListener
            this.addTextChangedListener(object : MyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    updateNextButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            setOnMyFocusChangeListener(
                CameraInfoFocusChangeListener(
                    this@CameraInfoInputActivity,
                    3
                )
            )
        }
        btn_next.setDebouncedClick {
            launchUI(showLoading = true) {
                // For example, prefix "ab12c" and model "1234567" give "AB12C-1234567". This
                // single token is wrapped in a one-element JSON array for the lookup.
                val deviceToken = "${pidPrefix}-${pid}".uppercase()
                val ids = JSONArray().put(deviceToken)
                val devices = Http.devicesByPid(ids)
                // An empty result means no device matched the token. The early return leaves
                // CommonData untouched and shows the result screen instead.
                if (devices.isEmpty()) {
                    startActivity(
                        IntentExt.createIntent(
                            this@CameraInfoInputActivity,
                            ScanResultActivity::class.java,
                            "type" to 1
                        )
                    )
                    return@launchUI
                }
                // This rechecks only the serial and code lengths, because the prefix and model
                // lengths were already required for the button to be enabled.
                if (isInputComplete()) {
                    val dsn = iv_dsn.text.uppercase()
                    CommonData.dsn = dsn
                    CommonData.deviceToken = deviceToken
                    // The serial is stored uppercased, but the code is passed on lowercased.
                    CommonHandleDSNCode.handle(iv_code.text.lowercase(), this@CameraInfoInputActivity)
                } else {
                    showCustomToast("\u6444\u50cf\u673a\u4fe1\u606f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165", null)
                }
            }
        }

        iv_pid_prefix.transformationMethod = TextTransformationMethod(2)
        iv_pid.transformationMethod = TextTransformationMethod(2)

        with(iv_pid_prefix.findViewById<BiuEditText>(R.id.et_input)) {
            this.keyListener = digitsListener
            setOnMyFocusChangeListener(
                CameraInfoFocusChangeListener(
                    this@CameraInfoInputActivity,
                    0
                )
            )
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    pidPrefix = s.toString()
                    // Focus moves on only when the length is exactly 5. Pasting a longer or
                    // shorter value does not jump to the model field. The target is made focusable
                    // before requestFocus so the request can take effect.
                    if (pidPrefix.length == 5) {
                        clearFocus()
                        with(iv_pid.findViewById<BiuEditText>(R.id.et_input)) {
                            isFocusable = true
                            isFocusableInTouchMode = true
                            requestFocus()
                        }
                    }
                    updateNextButton()
                }
            })
        }

        with(iv_pid.findViewById<BiuEditText>(R.id.et_input)) {
            this.keyListener = digitsListener
            setOnMyFocusChangeListener(
                CameraInfoFocusChangeListener(
                    this@CameraInfoInputActivity,
                    1
                )
            )
            this.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // The mirror must be set before updateNextButton, which reads pid rather than
                    // the view's text.
                    pid = s.toString()
                    updateNextButton()
                }
            })
        }
    }

    private fun updateNextButton() {
        // A model of 6 characters, or a serial of 16, keeps the button disabled, since every check
        // is an exact length.
        btn_next.isEnabled = iv_dsn.text.length == 15 &&
                iv_code.text.length == 8 &&
                pidPrefix.length == 5 &&
                pid.length == 7
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * This returns true for any 15-character serial and 8-character code. Content is not checked
     * beyond the key filter.
     */
    private fun isInputComplete(): Boolean {
        return iv_dsn.text.length == 15 &&
                iv_code.text.length == 8
    }
}
