/*
 * Lets the user enter text to be spoken and turns it into a TTS task for the device passed in the
 * "device" extra. The next button builds a PLAY_TTS task action from the text. It then either
 * opens scene settings with that action or, when this screen was started for a result, returns the
 * action to the caller. The header's right icon instead sends the same text to the device at once
 * through CommonApi. A text watcher keeps both controls enabled only while the input is non-empty.
 */
package com.garnerix.aylahome.ui.a6

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.MediaTypeEnum
import com.garnerix.base.bean.TTSPayloadBean
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.utils.ByteSizeInputFilter
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView

class CreateTTSContentActivity : BaseActivity() {
    /**
     * Created on first use, so no service is built unless the header icon is tapped.
     */
    private val api by lazy {
        NetWork.instance().createService(CommonApi::class.java)
    }
    /**
     * Read on first access through the delegate declared below, so the intent extra is parsed
     * once. It is null when no "device" extra was passed.
     */
    private val deviceBeanLazy = lazy {
        intent.getParcelableExtra<DeviceBean>("device")
    }

    companion object {}

    override fun initView(savedInstanceState: Bundle?) {
        val content = intent.getStringExtra("value")
        findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {

            // Empty text only shows a prompt and builds no payload or action.
            if (findViewById<InputView>(R.id.input_content).text.isEmpty()) {
                showSnackBar("请输入需要播报的文本")
            } else {
                val text = findViewById<InputView>(R.id.input_content).text
                val jsonPayload = AppUtil.buildPayloadJson(MediaTypeEnum.TTS, TTSPayloadBean(text))
                // With no device bean, deviceId2 is null and cuId falls back to 0 before
                // LinkDeviceEnum.fromCode maps it. The entered text is also passed as the last
                // argument.
                val taskAction = SceneUtils.createTaskAction(
                    TaskTypeEnum.PLAY_TTS,
                    jsonPayload,
                    deviceBean?.deviceId2,
                    deviceType = LinkDeviceEnum.fromCode(deviceBean?.cuId ?: 0),
                    text
                )
                // callingActivity is non-null only when this screen was started for a result.
                // Opening a new screen sends a one-element list under "actions", while the result
                // path puts a single action under the same key.
                if (callingActivity == null) {
                    startActivity(
                        IntentExt.createIntent(
                            this@CreateTTSContentActivity,
                            SceneSettingActivity::class.java,
                            "actions" to arrayListOf(taskAction)
                        )
                    )
                } else {
                    val intent = Intent()
                    intent.putExtra("actions", taskAction)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        // Assigning filters replaces any set earlier. Input past 900 bytes is handled by
        // ByteSizeInputFilter and reported with a toast.
        findViewById<InputView>(R.id.input_content).filters =
            arrayOf(ByteSizeInputFilter(maxBytes = 900, overflowCallback = {
                // 超出最大字节数后的提示
                showToast("字符超出限制")
            }))

        findViewById<InputView>(R.id.input_content).addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val isEmpty = s.isNullOrEmpty()
                findViewById<ActionButton>(R.id.btn_next).isEnabled = !isEmpty
                findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.isEnabled = !isEmpty
            }

        })

        // Prefills from the "value" extra, or with empty text when it is absent.
        findViewById<InputView>(R.id.input_content).apply {
            this.text = content ?: ""
        }

        findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.setDebouncedClick {
            // Only an explicit isOnline == false blocks sending. With no device bean the check
            // passes and the id below falls back to an empty string.
            if (deviceBean?.isOnline == false) {
                showSnackBar("无法连接到设备")
            } else {
                val propertyBody = AppUtil.buildPropertyBody(
                    MediaTypeEnum.TTS,
                    TTSPayloadBean(findViewById<InputView>(R.id.input_content).text)
                )

                // On success a snackbar confirms playback. Error handling is left to
                // requestObservableWithDefaults.
                api.sendA6Action(deviceBean?.deviceId2 ?: "", propertyBody).requestObservableWithDefaults(
                    this@CreateTTSContentActivity, { showSnackBar("已在所选设备上播报") })
            }
        }
        // Sets the icon's starting state from the prefilled content; the watcher takes over after
        // later edits.
        findViewById<NPHeaderBar>(R.id.header_bar).rightImageView.isEnabled =
            !content.isNullOrEmpty()
    }

    /**
     * Property initializers run at construction, so this delegate is ready before initView reads
     * deviceBean.
     */
    private val deviceBean: DeviceBean? by deviceBeanLazy

    override fun getLayoutId(): Int = R.layout.activity_create_tts
}
