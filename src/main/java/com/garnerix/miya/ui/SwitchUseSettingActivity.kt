/*
 * Walks the user through giving each key of a one-, two- or three-key switch a purpose and a room,
 * one key per page, and then uploads all the choices in one request. fetchData loads the purpose
 * list and the device template together. The grid adapter marks the chosen purpose and fills the
 * name label, while results from the room picker and rename screens fill the location and name
 * labels. Each press of the next button checks the page, stores or overwrites the entry for the
 * current key in purPoseInfoBean, and redraws the page through changePageViewByIndex. Once every
 * key has an entry, the bean is posted as JSON and the success screen opens.
 */
package com.garnerix.miya.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.DeviceLocationBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.bean.PurPoseInfoBean
import com.garnerix.base.bean.PurposeItemBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.RetrofitFactory
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.request
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.singleClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.miya.R
import com.garnerix.miya.adapter.DeviceUseAdapter
import com.garnerix.miya.api.CommonApi
import com.garnerix.user.bean.RoomBean
import com.blankj.utilcode.util.GsonUtils

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import rx.Observable
import rx.functions.Func2

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class SwitchUseSettingActivity : BaseActivity() {

    /**
     * Selecting a purpose copies its name into the name label; nextOrSubmit later reads that
     * label, so a later rename replaces this name.
     */
    private val deviceUseAdapter = object : DeviceUseAdapter() {
        override fun onSelectDeviceUse(item: DeviceUseBean) {
            findViewById<TextView>(R.id.sus_iv_tv_name).text = item.purposeName
        }
    }

    /**
     * Device model from the "data" extra: its deviceName decides the key count and its oemModel
     * selects the template; initViews casts it without a null check.
     */
    private lateinit var deviceSubBean: DeviceCategoryBean.SubBean

    private val api = RetrofitFactory.getInstance().create(CommonApi::class.java)

    /**
     * Index of the last key: 0, 1 or 2 for single-, double- and triple-key names, set by
     * changePageViewByIndex; for any other name it keeps its earlier value, 0 on first draw, so
     * the device is handled as one key.
     */
    private var maxSwitchIndex = 0

    /**
     * Request body built key by key; purPoseInfoList and deviceLocation hold the entry for key i
     * at the same index i.
     */
    private val purPoseInfoBean = PurPoseInfoBean()

    /**
     * Key the current page is for; after the last key is stored it is one past maxSwitchIndex.
     */
    private var switchIndex = 0

    /**
     * Room id from the room picker, null until one is chosen and cleared again on every page
     * change.
     */
    private var selectRoomId: Long? = null

    private var deviceId = ""

    /**
     * Template for the device model; attribute i supplies the code stored for key i. Null until
     * fetchData returns.
     */
    private var templateBean: DeviceTemplateBean? = null

    override fun getLayoutId(): Int = R.layout.activity_switch_use_setting

    override fun initViews(savedInstanceState: Bundle?) {
        deviceId = intent.getStringExtra("id") ?: ""
        deviceSubBean = intent.getSerializableExtra("data") as DeviceCategoryBean.SubBean
        // Drawn before any data arrives, so that maxSwitchIndex, the key picture, the title and
        // the button label are set for key 0.
        changePageViewByIndex()

        findViewById<RecyclerView>(R.id.sus_rv_use).apply {
            layoutManager = GridLayoutManager(this@SwitchUseSettingActivity, 3)
            adapter = deviceUseAdapter
        }

        findViewById<RelativeLayout>(R.id.sus_rl_location).singleClick {
            // The chosen room comes back through onActivityResult under request code 1005.
            startActivityForResult<SelectDeviceRoomActivity>(1005)
        }

        findViewById<RelativeLayout>(R.id.sus_rl_name).singleClick {
            val selectItem = deviceUseAdapter.data.find { it.isSelected }
            if (selectItem == null) {
                showToast("请选择设备用途")
                return@singleClick
            }
            // The current purpose name is passed in as the starting value; the edited name returns
            // under request code 1006.
            startActivityForResult<DeviceRenameActivity>(1006, "name" to selectItem.purposeName)
        }

        findViewById<Button>(R.id.sus_btn_next).singleClick {
            nextOrSubmit()
        }
    }

    override fun fetchData() {
        // zip waits for both responses and emits them as one pair, so the grid and the template
        // are set in the same callback.
        Observable.zip(
            api.fetchDeviceUseList(),
            api.fetchDeviceTemplate(deviceSubBean.oemModel),
            Func2 { useResp: BaseResp<ArrayList<DeviceUseBean>>, devTemplate: BaseResp<DeviceTemplateBean> ->
                Pair(useResp.data, devTemplate.data)
            }
        ).request(this, {
            deviceUseAdapter.setNewInstance(it.first)
            templateBean = it.second
        })
    }

    private fun nextOrSubmit() {
        val selectItem = deviceUseAdapter.data.find { it.isSelected }
        if (selectItem == null) {
            showToast("请选择设备用途")
            return
        }
        if (selectRoomId == null) {
            showToast("请选择设备位置")
            return
        }
        // The clamp keeps the index in range after the last key: for two keys switchIndex becomes
        // 2 after the second save, so a further press maps to key 1 and overwrites it instead of
        // adding a third entry.
        val keyIndex = minOf(switchIndex, maxSwitchIndex)
        // Falls back to an empty code when the template has not loaded or has fewer attributes
        // than there are keys.
        val identify = templateBean?.attributes?.getOrNull(keyIndex)?.code ?: ""
        // The name is read from the label, not from the adapter item, so a rename from screen 1006
        // takes effect.
        val purposeName = findViewById<TextView>(R.id.sus_iv_tv_name).text.toString()

        // keyIndex indexes purPoseInfoList and deviceLocation together. A missing entry means
        // this key is new, so both lists get an entry and the index moves to the next key. An
        // existing entry is overwritten in place and the index stays.
        val purposeInfo = purPoseInfoBean.purPoseInfoList.getOrNull(keyIndex)
        if (purposeInfo == null) {
            purPoseInfoBean.purPoseInfoList.add(PurposeItemBean(
                AppData.roomId.toLong(), selectItem.id.toString(), identify, purposeName, deviceId)
            )
            // The non-null assertion holds because selectRoomId was checked above.
            purPoseInfoBean.deviceLocation.add(DeviceLocationBean(identify, selectRoomId!!, findViewById<TextView>(R.id.sus_iv_tv_location).text.toString()))
            switchIndex += 1 //下一个开关
        } else {
            purposeInfo.apply {
                homeId = AppData.roomId.toLong()
                purposeId = selectItem.id.toString()
                this.purposeDesc = identify
                this.purposeName = purposeName
            }
            purPoseInfoBean.deviceLocation[keyIndex] = DeviceLocationBean(identify, selectRoomId!!, findViewById<TextView>(R.id.sus_iv_tv_location).text.toString())
        }

        // After the last key switchIndex exceeds maxSwitchIndex, so the page is not redrawn and
        // the entered values stay on screen.
        if (switchIndex <= maxSwitchIndex) { //改变当前页面视图
            changePageViewByIndex()
        }
        //所有开关用途设置完成后提交
        if (purPoseInfoBean.purPoseInfoList.size > maxSwitchIndex) {
            // Double-key trace: the first press adds entry 0 (size 1, not above 1), and the second
            // adds entry 1 (size 2 > 1) and uploads. A single-key switch uploads on the first
            // press.
            val jsonStr = GsonUtils.toJson(purPoseInfoBean, PurPoseInfoBean::class.java)
            val requestBody = jsonStr.toRequestBody("application/json; charset=UTF-8".toMediaType())
            api.setDeviceUse(requestBody).request(this, {
                // Runs in the request callback, so the screen stays open until that callback
                // fires; a later press re-sends the same bean.
                startActivity<DeviceAddSuccessActivity>()
                finish()
            })
        }
    }

    private fun changePageViewByIndex() {
        //清除已选中的用途
        val selectItem = deviceUseAdapter.data.find { it.isSelected }
        selectItem?.isSelected = false
        // The selection flag is changed directly on the item, so the whole grid is redrawn to show
        // the cleared state.
        deviceUseAdapter.notifyDataSetChanged()

        // The labels and selectRoomId are reset here, so each key needs its own location.
        selectRoomId = null
        findViewById<TextView>(R.id.sus_iv_tv_location).text = "请设置" //位置字段置空
        findViewById<TextView>(R.id.sus_iv_tv_name).text = "请设置" //用途字段置空
        //判断开关类型显示不同视图界面
        when {
            deviceSubBean.deviceName.contains("单键") -> {
                findViewById<ImageView>(R.id.sus_iv_switch).setImageResource(R.drawable.img_switch)
                // Only this branch resets switchIndex; the double- and triple-key branches read it
                // to pick the title and picture for the current key.
                switchIndex = 0
                maxSwitchIndex = 0
                findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置开关用途"
            }
            deviceSubBean.deviceName.contains("双键") -> { //双键开关
                val resId = when(switchIndex) {
                    0 -> {
                        findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置左键开关用途"
                        R.drawable.img_two_switch_left
                    }
                    1 -> {
                        findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置右键开关用途"
                        R.drawable.img_two_switch_right
                    }
                    else -> {
                        findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置左键开关用途"
                        R.drawable.img_two_switch_left
                    }
                }
                findViewById<ImageView>(R.id.sus_iv_switch).setImageResource(resId)
                maxSwitchIndex = 1
            }
            deviceSubBean.deviceName.contains("三键") -> { //三键开关
                val resId = when(switchIndex) {
                    0 -> {
                        findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置左键开关用途"
                        R.drawable.img_three_switch_left
                    }
                    1 -> {
                        findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置中键开关用途"
                        R.drawable.img_three_switch_center
                    }
                    2 -> {
                        findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置右键开关用途"
                        R.drawable.img_three_switch_right
                    }
                    else -> {
                        findViewById<TextView>(R.id.sus_tv_use_title).text = "请设置左键开关用途"
                        R.drawable.img_three_switch_left
                    }
                }
                findViewById<ImageView>(R.id.sus_iv_switch).setImageResource(resId)
                maxSwitchIndex = 2
            }
            else -> {
                // Names without a key marker only get the single-key picture; maxSwitchIndex and
                // the title keep their earlier values.
                findViewById<ImageView>(R.id.sus_iv_switch).setImageResource(R.drawable.img_switch)
            }
        }

        // On the last key the button reads as save and otherwise as next; for a single key it
        // reads save from the start.
        if (switchIndex >= maxSwitchIndex) {
            findViewById<Button>(R.id.sus_btn_next).text = "保存用途"
        } else {
            findViewById<Button>(R.id.sus_btn_next).text = "下一步"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // A missing extra or one of another type gives null, which clears both the label and
            // selectRoomId, so the location must be chosen again.
            val bean = data?.getSerializableExtra("data") as? RoomBean
            findViewById<TextView>(R.id.sus_iv_tv_location).text = bean?.roomName
            selectRoomId = bean?.id
        } else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            val name = data?.getStringExtra("name")
            // A null name leaves the current label unchanged.
            if (name != null) {
                findViewById<TextView>(R.id.sus_iv_tv_name).text = name
            }
        }
    }

    override fun onBackPressed() {
        // Back only shows a reminder and does not call super, so the user cannot leave this screen
        // with the back key.
        showToast("请设置设备用途")
    }
}
