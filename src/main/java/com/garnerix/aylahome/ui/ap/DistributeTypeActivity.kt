/*
 * Lets the user pick a network-configuration mode for the SubNode passed in the "data" extra,
 * shows that product's setup guide text and picture fetched from the server, and starts the
 * matching setup screen once the agreement checkbox is ticked. The modes come from
 * SubNode.configModes, and the title shown on tv_type is the state shared by the picker, the
 * next-button handler and onActivityResult, since all three switch on the same title strings.
 * Modes that need a scan first start ScanActivity with request code 1009. onActivityResult then
 * sends the scan result, or the result code 1010, on to the DSN input, distribution or AP screen
 * chosen by the title still shown.
 */
package com.garnerix.aylahome.ui.ap

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.aylahome.ui.ayla.DeviceDsnInputActivity
import com.garnerix.aylahome.ui.bluetooth.SearchDeviceActivity
import com.garnerix.aylahome.ui.common.MultiDeviceFoundActivity
import com.garnerix.aylahome.ui.wifi.WiFiAddInputActivity
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.loadImage
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showSnackBar
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.ui.activity.ScanActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.base.widgets.dialog.BottomPickerDialog
import ap.setup.listeners.NextButtonCheckListener

class DistributeTypeActivity : BaseActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Read lazily from the "data" extra on first access and kept afterwards; it is null when the
     * extra is absent, and every later use goes through getSubNode().
     */
    private val itemSubNodeBean: SubNode? by lazy {
        intent.getParcelableExtra("data")
    }

    fun getSubNode(): SubNode? {
        return itemSubNodeBean
    }

    private val commonApi = NetWork.getInstance().createService(CommonApi::class.java)


    override fun getLayoutId(): Int = R.layout.activity_ap_distribute_type

    /**
     * The guide is requested by the node's pid, or by an empty pid when there is no node. Only the
     * first returned entry is used; an empty list leaves the layout's own tip text and picture.
     */
    override fun onPostSetup() {
        // 获取配网引导
        commonApi.getProductNetworkGuide(getSubNode()?.pid ?: "").requestObservableWithDefaults(this, {
            it.getApiData().firstOrNull()?.let { data ->
                findViewById<TextView>(R.id.dt_tv_tips).text = data.networkGuideDesc
                findViewById<ImageView>(R.id.dt_iv_pic).loadImage(
                    data.networkGuidePic,
                    R.drawable.img_distribute_guided_default,
                    R.drawable.img_distribute_guided_default
                )
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // 获取传过来的数据
        val id = intent.getStringExtra("id")
        // 默认选中第一个配网方式，没有时隐藏
        val configMode = getSubNode()?.configModes?.firstOrNull()?.data as? String ?: ""

        findViewById<SingleItemView>(R.id.tv_type).title = configMode
        findViewById<SingleItemView>(R.id.tv_type).setVisible(configMode.isNotEmpty())


        // 点击配网方式
        findViewById<SingleItemView>(R.id.tv_type).setDebouncedClick {
            // Entries whose data is not a String are added as empty text. Picking one sets an empty
            // title, which falls to the else branch.
            val list = mutableListOf<String>()
            getSubNode()?.configModes?.forEach {
                list.add(it.data as? String ?: "")
            }

            // The current title is passed in as the preselected value. The callback writes the
            // chosen entry back into the title, which is the value the next button and
            // onActivityResult later compare against.
            BottomPickerDialog(
                this,
                list,
                "选择配网方式",
                findViewById<SingleItemView>(R.id.tv_type).title.toString(),
                true
            ) { _, position ->
                findViewById<SingleItemView>(R.id.tv_type).title = list[position]
            }.show()
        }

        findViewById<ActionButton>(R.id.btn_next).setDebouncedClick {
            // The checkbox must be ticked before any mode is started; otherwise only a snackbar is
            // shown.
            if (!findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                showSnackBar("请先阅读设备配网引导")
                return@setDebouncedClick
            }

            when (findViewById<SingleItemView>(R.id.tv_type).title) {
                "蓝牙配网" -> {
                    startActivity(IntentExt.createIntent(this, SearchDeviceActivity::class.java, "itemBean" to getSubNode()))
                }

                "一键配网" -> {
                    startActivity(IntentExt.createIntent(this, WiFiAddInputActivity::class.java, "data" to getSubNode()))
                }

                "AP配网" -> {
                    // Gateway products in AP mode go through a scan first, so the device id comes
                    // back through onActivityResult rather than being picked on the AP screen.
                    if (getSubNode()?.isGatewayProduct() == true) {
                        // 如果是网关产品，走扫码添加
                        startActivityForResult(
                            IntentExt.createIntent(this, ScanActivity::class.java), 1009
                        )
                    } else {
                        // 如果不是网关产品，正常AP配网
                        startActivity(IntentExt.createIntent(this, APDistributeActivity::class.java, "data" to getSubNode()))
                    }

                }

                "网线配网" -> {
                    // Both branches use request code 1009, so the result lands in the cable branch
                    // of onActivityResult; only the special-gateway case also passes config_mode
                    // "a6_config_mode" to the scanner.
                    if (getSubNode()?.isSpecialGateway() == true) {
                        // 如果是A6模块，走扫码添加的
                        startActivityForResult(IntentExt.createIntent(this, ScanActivity::class.java, "config_mode" to "a6_config_mode"), 1009)
                    } else {
                        // 如果不是A6模块，走扫码添加的
                        startActivityForResult(IntentExt.createIntent(this, ScanActivity::class.java), 1009)
                    }
                }

                else -> {
                    // 判断扫到的是不是网关
                    val deviceBean = AppData.deviceList?.firstOrNull { it.deviceId2 == id }
                    // The device is looked up in AppData.deviceList by the "id" extra of this
                    // screen. A null id, a null list or no match all lead to
                    // DistributionNetworkActivity.
                    if (deviceBean?.isGatewayFamily == true) {
                        startActivity(
                            IntentExt.createIntent(
                                this,
                                MultiDeviceFoundActivity::class.java,
                                "id" to id,
                                "data" to getSubNode()
                            )
                        )
                    } else {
                        startActivity(IntentExt.createIntent(this, DistributionNetworkActivity::class.java, "id" to id, "data" to getSubNode()))
                    }
                }
            }
        }

        findViewById<CheckBox>(R.id.cbAgree).setOnCheckedChangeListener(NextButtonCheckListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int,data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 1009 are handled, and only RESULT_OK or the result code
        // 1010; anything else, including a cancelled scan, does nothing.
        if (requestCode == 1009 && resultCode == Activity.RESULT_OK) {
            // Used only by the AP branch, where it may be null and is passed on as it is.
            val idSn = data?.getStringExtra("scan_result")


            when (findViewById<SingleItemView>(R.id.tv_type).title) {
                "网线配网" -> {
                    // With no scan text there is nothing to forward, so the method returns without
                    // starting a screen.
                    val sn = data?.getStringExtra("scan_result") ?: return
                    val intent = Intent(this@DistributeTypeActivity, DistributionNetworkActivity::class.java)
                    if (sn.startsWith("http")) {
                        val bundle = Bundle()
                        val uri = Uri.parse(sn)

                        // Each value is decoded with NO_WRAP as UTF-8 and stored under its own
                        // parameter name. A value that is not valid Base64 is stored as it is.
                        uri.queryParameterNames.forEach { name -> // Get the query value
                            val rawValue = uri.getQueryParameter(name)

                            // Decode the value using Base64
                            val decodedValue = try {
                                // Bytes that are not valid UTF-8 still produce a string, with
                                // replacement characters, because only IllegalArgumentException
                                // from the Base64 step is caught.
                                android.util.Base64.decode(rawValue, android.util.Base64.NO_WRAP).toString(Charsets.UTF_8)
                            } catch (e: IllegalArgumentException) {
                                rawValue
                            }
                            bundle.putString(name, decodedValue)
                        }

                        this.touch(bundle.toString())

                        intent.putExtra("config_mode", "a6_config_mode")
                        // putExtras runs after config_mode is set, so a query parameter that is
                        // itself named config_mode replaces the "a6_config_mode" value.
                        intent.putExtras(bundle)
                    } else {
                        intent.putExtra("id", sn)
                    }

                    // The node is attached in both the URL and the plain-id case.
                    intent.putExtra("data", getSubNode())

                    startActivity(intent)
                }

                "AP配网" -> {
                    startActivity(IntentExt.createIntent(this, APDistributeActivity::class.java, "id" to idSn, "data" to getSubNode()))
                }
            }
        } else if (requestCode == 1009 && resultCode == 1010) {
            when (findViewById<SingleItemView>(R.id.tv_type).title) {
                "网线配网" -> {
                    // 进入DSN输入页面
                    startActivity(IntentExt.createIntent(this, DeviceDsnInputActivity::class.java, "data" to getSubNode()))
                }

                "AP配网" -> {
                    startActivity(IntentExt.createIntent(this, DeviceDsnInputActivity::class.java, "jump_type" to "AP", "data" to getSubNode()))
                }
            }
        }
    }
}
