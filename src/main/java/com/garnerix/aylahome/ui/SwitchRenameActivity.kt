/*
 * Lets the user rename a device's two outputs. It loads the device's touch panel data and fills
 * two inputs from the entries coded CurtainOperation_1 and CurtainOperation_2. On Done it writes
 * both names back as nickName values. The loaded list stays in propertyData so the save step can
 * edit those entries in place. When the list lacks both codes, a new two-entry list is built from
 * the device instead. The device comes from the "data" extra and is returned under the same key
 * with RESULT_OK once the save request succeeds.
 */
package com.garnerix.aylahome.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DevicePropertyBean
import com.garnerix.base.bean.TouchPanelDataBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.input.InputView
import com.blankj.utilcode.util.GsonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class SwitchRenameActivity : BaseActivity() {

    /**
     * Read from the "data" extra in initView; if the extra is missing this is null, and the load
     * request receives null ids.
     */
    private var device : DeviceBean ?= null
    /**
     * Filled by the load request. If Done is tapped before that request returns, the list is still
     * empty and the save takes the rebuild branch.
     */
    private var propertyData : List<TouchPanelDataBean> = emptyList()
    private val api: CommonApi by lazy {
        NetWork.instance.createService(CommonApi::class.java)
    }

    override fun getLayoutId(): Int = R.layout.activity_rocker_rename

    override fun initView(savedInstanceState: Bundle?) {
        device = intent.getParcelableExtra("data")

        // Searches the response's data list by code; a missing or empty value falls back to a
        // fixed default label for that input.
        requestObservableWithDefaults(api.getTouchPanelData(device?.cuId, device?.deviceId2), this,onSuccess = {
            val data = it.data
            val name1 = data.find { it.code == "CurtainOperation_1" }?.value
            val name2 = data.find { it.code == "CurtainOperation_2" }?.value
            propertyData = data
            if (!TextUtils.isEmpty(name1)) {
                findViewById<InputView>(R.id.input_name1).setText(name1 ?: "开关1")
            } else {
                findViewById<InputView>(R.id.input_name1).setText("开关1")
            }
            if (!TextUtils.isEmpty(name2)) {
                findViewById<InputView>(R.id.input_name2).setText(name2 ?: "开关2")
            } else {
                findViewById<InputView>(R.id.input_name2).setText("开关2")
            }

        })

        findViewById<ActionButton>(R.id.btn_done).setDebouncedClick {
            // 获取用户输入的名称
            val name1 = findViewById<InputView>(R.id.input_name1).getText()
            // Only empty input is rejected here; a name made of spaces passes on to the save.
            if (name1.isEmpty()) {
                showToast("请填写开关1名称")
                return@setDebouncedClick
            }

            val name2 = findViewById<InputView>(R.id.input_name2).getText()
            if (name2.isEmpty()) {
                showToast("请填写开关2名称")
                return@setDebouncedClick
            }
            // Example: a loaded list holding only CurtainOperation_1 counts 1, so both entries are
            // rebuilt. When both are present, the existing objects are updated and keep their
            // other fields, along with any unrelated entries.
            if (propertyData.isEmpty() || propertyData.count{it.code == "CurtainOperation_1" || it.code == "CurtainOperation_2"} < 2) {
                // The rebuilt list replaces propertyData, which drops any other codes that were
                // loaded; if device is null, the list stays empty.
                propertyData = arrayListOf<TouchPanelDataBean>().apply {
                    val deviceBean = this@SwitchRenameActivity.device
                    if (deviceBean != null) {
                        TouchPanelDataBean().apply {
                            cuId = deviceBean.cuId!!
                            deviceId2 = deviceBean.deviceId2
                            code = "CurtainOperation_1"
                            value = name1
                            key = "nickName"
                            add(this)
                        }
                        TouchPanelDataBean().apply {
                            cuId = deviceBean.cuId!!
                            deviceId2 = deviceBean.deviceId2
                            code = "CurtainOperation_2"
                            value = name2
                            key = "nickName"
                            add(this)
                        }
                    }
                }

            } else {
                // find updates only the first entry with each code.
                propertyData.find { it.code == "CurtainOperation_1" }?.apply {
                    value = name1
                    key = "nickName"
                }
                propertyData.find { it.code == "CurtainOperation_2" }?.apply {
                    value = name2
                    key = "nickName"
                }
            }
            // The whole list, including entries this screen did not touch, is wrapped and
            // serialized with Gson into the JSON request body.
            val propertyBean = DevicePropertyBean(propertyData)

            val json: String = GsonUtils.toJson(propertyBean)
            // On success the screen hands back the device object it received, unchanged, and
            // closes.
            requestObservableWithDefaults(api.queryDeviceProperties(json.toRequestBody("application/json; charset=UTF-8".toMediaType())),this@SwitchRenameActivity,onSuccess = {

                showToast("修改成功")
                val intent = Intent()
                intent.putExtra("data", device)
                setResult(RESULT_OK, intent)
                finish()
            })

        }
    }
}
