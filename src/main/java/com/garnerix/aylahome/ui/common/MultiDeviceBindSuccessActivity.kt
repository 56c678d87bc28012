/*
 * Shows the devices that a multi-device bind reported as bound and warns when the gateway firmware
 * is too old for them. initView reads the product id, gateway id and a MultiBindResult from the
 * intent, fills the adapter with the successful entries, and opens a dialog counting the failures.
 * onPostSetup then asks for firmware versions of every listed device plus the gateway. It keeps
 * the gateway's pid and version and the newest node version, downloads a dependency JSON, and
 * checks the gateway against the minimum it lists. Rows changed on a detail screen opened with
 * request code 1003 are updated or removed in onActivityResult.
 */
package com.garnerix.aylahome.ui.common

import app.ui.listeners3.HideLoadingRunnable
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.MultiBindDeviceSuccessAdapter
import com.garnerix.aylahome.protocal.MultiBindResult
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceVersionRelation
import com.garnerix.base.data.api.CommonApiService
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.request
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.utils.ConfigUtil
import com.garnerix.base.utils.FileUtil
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ProgressLoading
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.PathUtils
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.FileReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MultiDeviceBindSuccessActivity : BaseActivity() {

    internal val apiService = NetWork.instance.createService(CommonApiService::class.java)
    internal val adapter = MultiBindDeviceSuccessAdapter()
    private var productId: String = ""
    private var deviceId: String = ""
    /**
     * Filled from the gateway's own firmware record and used to pick the matching gatewayFV entry
     * from the dependency file.
     */
    private var gatewayPid: String = ""
    /**
     * Baseline for the running maximum of node firmware versions, so any parsed node version that
     * compares above it replaces it.
     */
    private var latestVersion: String = "0.0.0"
    /**
     * Stays at this value when the gateway's version string has too few space-separated tokens.
     */
    private var gatewayVersion: String = "0.0.0"
    /**
     * Lazy, so the dialog is only built once the activity exists and on first use in onPostSetup.
     */
    internal val loadingDialog by lazy { ProgressLoading.create(this) }


    /**
     * Reads adapter.data and deviceId, so it depends on initView having already filled them.
     */
    override fun onPostSetup() {
        loadingDialog.showIfNotShowing()
        // The gateway id is appended to the node ids, so one request returns versions for both
        // sides of the compatibility check.
        val deviceIdList = adapter.data.map {
            it.deviceId
        }
            .plus(deviceId)
        request({
            apiService.getFirmwareVersions(
                GsonUtils.toJson(deviceIdList).toJsonRequestBody()
            )
        },
            {
                for (deviceVersion in it) {
                    // Records without a firmware version are skipped entirely, including the
                    // gateway's own.
                    val version = deviceVersion.firmwareVersion ?: continue
                    if (deviceVersion.dsn == deviceId) {
                        gatewayPid = deviceVersion.pid
                        // Gateway version strings are split on spaces and one token is taken: for
                        // a gateway where isZbgwGateway() is true, the fifth token, otherwise the
                        // fourth.
                        val index = if (deviceVersion.isZbgwGateway()) 4 else 3
                        gatewayVersion =
                            version.split(" ").getOrNull(index) ?: "0.0.0"
                    } else {
                        // Only node versions with a leading "V" count. For example, "V1.2.0" then
                        // "V1.3.1" raise latestVersion from 0.0.0 to 1.2.0 and then to 1.3.1,
                        // because FileUtil.compare returns 1 each time.
                        if (version.startsWith("V")) {
                            val cloudVersion = version.substring(1)
                            if (cloudVersion.isNotEmpty() && FileUtil.compare(
                                    cloudVersion,
                                    latestVersion
                                ) == 1
                            ) {
                                latestVersion = cloudVersion
                            }
                        }
                    }
                }
                // The download address is built by swapping one host label for another and
                // appending the file name, and the file is saved under the app's internal files
                // path.
                ConfigUtil.downloadFile(this,
                    "https://h5-alpha.example".replace("h5-alpha", "h5-beta")
                        .plus("/")
                        .plus("NodeGatewayDependence.json"),
                    PathUtils.getInternalAppFilesPath(),
                    { filePath ->
                        lifecycleScope.launch {
                            // The file is read on the IO dispatcher, with line breaks dropped, and
                            // any read error is printed and leaves the result null.
                            val relations = withContext(Dispatchers.IO) {
                                var relationsJson: String? = null
                                val file = FileUtils.getFileByPath(filePath)
                                if (file != null && file.exists() && file.isFile) {
                                    try {
                                        val fr = FileReader(file)
                                        val br = BufferedReader(fr)
                                        val stringBuilder = StringBuilder()
                                        while (true) {
                                            val line = br.readLine() ?: break
                                            stringBuilder.append(line)
                                        }
                                        fr.close()
                                        br.close()
                                        relationsJson = stringBuilder.toString()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                relationsJson
                            }
                            // A missing, unreadable or empty file ends the check with no dialog,
                            // only hiding the loading indicator.
                            if (relations.isNullOrEmpty()) {
                                loadingDialog.dismissIfShowing()
                                return@launch
                            }
                            val matchGateway = withContext(Dispatchers.IO) {
                                // Invalid JSON yields null instead of throwing, and only the entry
                                // whose pid equals this product's id is kept.
                                val relationListBean = try {
                                    Gson().fromJson(
                                        relations,
                                        Array<DeviceVersionRelation>::class.java
                                    ).toList()
                                } catch (e: Exception) {
                                    null
                                }?.find { it.pid == productId }
                                // Pick the range whose [min, exclusiveMax) contains the newest node firmware
                                val findFirst = relationListBean?.relation?.find { relation ->
                                    val min = relation.minNodeFV.let {
                                        if (it.isNullOrEmpty()) 1 else FileUtil.compare(latestVersion, it)
                                    }
                                    val max = relation.exclusiveMaxNodeFV.let {
                                        if (it.isNullOrEmpty()) -1 else FileUtil.compare(latestVersion, it)
                                    }
                                    (min == 1 || min == 0) && max == -1
                                }
                                // Within the chosen range, the gateway requirement is the one
                                // whose pid equals the gateway's pid from the version response.
                                findFirst?.gatewayFV?.find { gatewayVersion ->
                                    gatewayVersion.pid == gatewayPid
                                }
                            }
                            if (matchGateway != null) {
                                matchGateway.min?.let {
                                    // The warning appears only when the gateway version compares
                                    // strictly lower than the required minimum, and an equal
                                    // version passes.
                                    if (FileUtil.compare(gatewayVersion, it) == -1) {
                                        val gatewayProductName = matchGateway.productName
                                        CommonDialog(this@MultiDeviceBindSuccessActivity).apply {
                                            setTitleText("提示")
                                            setMessage(
                                                "网关版本过低，请对网关固件升级\n ${gatewayProductName} $deviceId"
                                            )
                                            hideCancelButton()
                                            setConfirmText("我知道了")
                                            setConfirmClickListener {
                                                dismiss()
                                            }
                                        }.show()
                                    }
                                }
                            }
                            loadingDialog.dismissIfShowing()
                        }
                    },
                    {
                        // Download failure takes this branch, and it is run on the UI thread
                        // because the callback may arrive elsewhere.
                        runOnUiThread(HideLoadingRunnable(this@MultiDeviceBindSuccessActivity))
                    })
            },
            {
                // Failure of the firmware-version request ends the flow here, without downloading
                // the file.
                loadingDialog.dismissIfShowing()
            })
    }

    override fun getLayoutId() = R.layout.activity_multi_device_bind_success

    override fun initView(savedInstanceState: Bundle?) {
        // Missing extras fall back to empty ids, which then match no version record or dependency
        // entry.
        productId = intent.getStringExtra("pid") ?: ""
        deviceId = intent.getStringExtra("id") ?: ""
        // The activity requires this extra, and the non-null assertion throws if it is absent.
        val data = intent.getParcelableExtra<MultiBindResult>("data")!!
        findViewById<NPHeaderBar>(com.garnerix.aylahome.R.id.header_bar).rightView.setDebouncedClick {
            startActivity(IntentExt.createIntent(this, MainActivity::class.java))
        }
        findViewById<RecyclerView>(com.garnerix.aylahome.R.id.ms_rv_content).apply {
            layoutManager = LinearLayoutManager(this@MultiDeviceBindSuccessActivity)
            adapter = this@MultiDeviceBindSuccessActivity.adapter
        }
        adapter.setEmptyView(R.layout.common_flat_empty_view)
        // A null success list gives an empty list, so the empty view is shown.
        adapter.setNewInstance(data.success?.toMutableList() ?: mutableListOf())
        adapter.setOnItemClickListener(MultiDeviceBindSuccessItemClickListener(this))
        // Bind failures are reported only as a count, and their devices are not added to the list.
        if (!data.failure.isNullOrEmpty()) {
            CommonDialog(this).apply {
                setTitleText("提示")
                setMessage("${data.failure.size}个设备绑定失败，绑定失败设备可稍后再次添加")
                hideCancelButton()
                setConfirmText("我知道了")
                setConfirmClickListener {
                    dismiss()
                }
            }.show()
        }
    }

    /**
     * A function object that takes a response and opens the advanced device page with the response
     * data as a parcelable, using request code 1003 so the result returns to onActivityResult.
     */
    class ToMorePage(private val activity: MultiDeviceBindSuccessActivity) :
        (BaseResp<*>) -> Unit {
        override fun invoke(resp: BaseResp<*>) {
            // resp.data is cast to Parcelable without a check, so a non-parcelable payload throws
            // here.
            ARouter.getInstance().build("/main/advance")
                .withParcelable("devicesBean", resp.data as Parcelable)
                .withBoolean("multi_bind", true)
                .navigation(activity, 1003)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            // Rows are matched by comparing the row's deviceId with the returned bean's deviceId2,
            // and the result is ignored if no bean or no row matches.
            val deviceBean = data?.getParcelableExtra<DeviceBean>("data") ?: return
            val matchedItem =
                adapter.data.find { it.deviceId == deviceBean.deviceId2 } ?: return
            val i = adapter.data.indexOf(matchedItem)
            // The mere presence of the remove extra, whatever its value, deletes the row.
            if (data?.hasExtra("remove") == true) {
                adapter.data.remove(matchedItem)
                adapter.notifyItemRemoved(i)
                return
            } else {
                // Null fields in the returned bean keep the row's existing name and room.
                matchedItem.nickName = deviceBean.nickname ?: matchedItem.nickName
                matchedItem.roomName = deviceBean.subtitle ?: matchedItem.roomName
                adapter.notifyItemChanged(i)
            }
        }
    }

}
