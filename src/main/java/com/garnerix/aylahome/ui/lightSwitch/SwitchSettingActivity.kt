/*
 * Settings screen for one device, received as the Parcelable "data" intent extra. It loads the
 * device's platform info, then shows rows for name, room, details and display mode, plus a remove
 * button. Row clicks are handed to SwitchSettingClickListener with index codes 0 to 4. Results
 * from renameLauncher and roomLauncher come back through SwitchResultCallback, which updates the
 * public fields deviceName, roomId and roomName and their text views. finish returns RESULT_OK
 * with the current name and room name, so the caller can refresh.
 */
package com.garnerix.aylahome.ui.lightSwitch

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.widgets.DisplayModeDialog
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.request
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ProgressLoading
import com.garnerix.user.ui.home.DeviceManageActivity
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_common_setting.*
import app.lightswitch.listeners.SwitchSettingClickListener

class SwitchSettingActivity : BaseActivity(), DisplayModeDialog.OnSelectedListener {

    /**
     * Null when the extra is missing or is not a DeviceBean. Callers fall back to an empty id
     * through deviceId2 ?: "".
     */
    val device by lazy { intent.getParcelableExtra<Parcelable>("data") as? DeviceBean }

    private val loading by lazy { ProgressLoading.create(this) }
    /**
     * Starts as nickname, or deviceName2 when nickname is null. It changes only after a successful
     * rename.
     */
    var deviceName: String? = null

    val api by lazy { NetWork.instance.createService(CommonApi::class.java) }

    override fun getLayoutId(): Int = R.layout.activity_common_setting

    /**
     * Content is shown on both success and error, so the loading state set in initView never stays
     * on screen.
     */
    override fun onPostSetup() {
        request(this, { api.getDevicePlatform(device?.deviceId2 ?: "") }, {
            stateLayout.showContent()
        }) {
            // 280404: the device has left the network
            if (280404 == it.errorCode) {
                tv_dev_info.setVisible(false)
                nameLayout.setVisible(false)
                roomLayout.setVisible(false)
                detailLayout.setVisible(false)
                val warnView = LayoutInflater.from(this).inflate(R.layout.item_dev_info_warn, null, false)
                warnView.findViewById<ImageView>(R.id.iv_product).setImageResource(R.mipmap.icon_device_offline)
                warnView.findViewById<TextView>(R.id.tv_warn_text).text = "设备已退网"
                warnView.setPadding(0, 40.dpToPx(), 0, 40.dpToPx())
                // Index 1 places the warning just after the first child of root_layout.
                root_layout.addView(warnView, 1)
                tvUnbind.setBackgroundResource(R.drawable.selector_btn_blue_dis)
                // The cast requires tvUnbind to sit directly in a LinearLayout. Sizes are
                // converted from dp to pixels.
                val params = tvUnbind.layoutParams as LinearLayout.LayoutParams
                params.height = 50.dpToPx()
                params.setMargins(20.dpToPx(), 0, 20.dpToPx(), 0)
            }
            stateLayout.showContent()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        headerBar.rootLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_root_background))
        // Stays on loading until the request in onPostSetup finishes.
        stateLayout.showLoading()
        nameLayout.findViewById<TextView>(R.id.ivItemName).text = "设备名称"
        roomLayout.findViewById<TextView>(R.id.ivItemName).text = "设备房间"
        detailLayout.findViewById<TextView>(R.id.ivItemName).text = "设备详情"
        useLayout.findViewById<TextView>(R.id.ivItemName).text = "展示方式"
        displayText = useLayout.findViewById(R.id.tvValue)
        tvUnbind.text = "移除设备"
        detailLayout.setVisible(true)
        nameValueText = nameLayout.findViewById(R.id.tvValue)
        roomValueText = roomLayout.findViewById(R.id.tvValue)
        deviceName = device?.nickname ?: device?.deviceName2
        roomName = device?.subtitle
        nameValueText.text = deviceName
        roomValueText.text = roomName

        // Each row passes this activity and its own index to the listener, which decides what the
        // click does.
        nameLayout.setOnClickListener(SwitchSettingClickListener(this, 0))
        roomLayout.setOnClickListener(SwitchSettingClickListener(this, 1))
        detailLayout.setOnClickListener(SwitchSettingClickListener(this, 2))
        useLayout.setOnClickListener(SwitchSettingClickListener(this, 3))
        tvUnbind.setOnClickListener(SwitchSettingClickListener(this, 4))
    }

    /**
     * Every exit path, including the one after removal, returns RESULT_OK together with the
     * current name and room name.
     */
    override fun finish() {
        val intent = Intent()
        intent.putExtra("name", deviceName)
        intent.putExtra("roomId", roomName)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    /**
     * Registered as a property initializer, during construction, because registerForActivityResult
     * must be called before the activity is started. NONE routes results to the rename branch.
     */
    var renameLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SwitchResultCallback(this, NONE)
    )

    /**
     * Mode 1 routes results to the room branch of SwitchResultCallback.
     */
    val roomLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SwitchResultCallback(this, 1)
    )

    lateinit var nameValueText: TextView
    lateinit var roomValueText: TextView

    /**
     * Not read from the device in initView, so it stays 0 until a room change succeeds.
     */
    var roomId: Long = 0
    var roomName: String? = null

    var displayMode: Int = 0
    lateinit var displayText: TextView

    /**
     * Called by DisplayModeDialog with the picked mode and the label to show.
     */
    override fun onSelected(mode: Int, content: String) {
        displayMode = mode
        displayText.text = content
    }

    /**
     * Asks for confirmation first. On confirm it sends an unregister request with the current home
     * as scopeId and scopeType 2.
     */
    fun unregister() {
        CommonDialog(this).apply {
            setTitleText(getString(R.string.confirm_remove_device))
            setMessage(getString(R.string.confirm_remove_device_content))
            setCancelText(getString(R.string.cancel))
            setConfirmText(getString(R.string.confirm))
            setCancelClickListener { dismiss() }
            setConfirmClickListener {
                dismiss()
                // Does nothing when the spinner is already visible, so repeated taps do not stack
                // spinners.
                loading.showIfNotShowing()
                requestWithoutToast(api.unregisterDevice(CommonUtils.json2Body(JsonObject().apply {
                    addProperty("scopeId", AppData.currentHomeId)
                    addProperty("deviceId", device?.deviceId2)
                    addProperty("scopeType", 2)
                })), this@SwitchSettingActivity, {
                    loading.dismissIfShowing()
                    showToast("移除成功")
                    // When no DeviceManageActivity is in the back stack, MainActivity is opened so
                    // closing this screen still leaves a destination.
                    if (!ActivityUtils.isActivityExistsInStack(DeviceManageActivity::class.java)) {
                        this@SwitchSettingActivity.startActivity(IntentExt.createIntent(this@SwitchSettingActivity, MainActivity::class.java))
                    }
                    finish()
                }) {
                    // On failure only the spinner is closed, and the screen stays open.
                    loading.dismissIfShowing()
                }
            }
        }.show()
    }

    companion object {
        /**
         * Passed to SwitchResultCallback to select its rename branch.
         */
        const val NONE = 0
    }

}
