/*
 * Edits one home passed as the "data" extra. Name and location are edited in other screens and
 * come back through onActivityResult, while rooms, members and devices open their own screens
 * keyed by the home id. Edits collect in the shared HomeRequest, which starts with the home's
 * location and coordinates and receives the id and name only when the header's right button is
 * tapped. It is then sent as JSON to updateHome, and HomeManageUpdateSuccess closes the screen.
 * Deleting goes through a confirmation dialog whose confirm listener receives the home.
 */
package com.garnerix.user.ui.home

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.HomeRequest
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.ui.activity.InputActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.bean.CityBean
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.RoomManageActivity
import com.blankj.utilcode.util.GsonUtils
import home.listeners.DialogDismissClickListener
import java.text.NumberFormat

class HomeManageActivity: BaseActivity() {

    override fun getLayoutId() = R.layout.activity_home_manage
    /**
     * Holds pending edits across clicks and activity results, and any field never set keeps
     * HomeRequest's own default.
     */
    val request = HomeRequest()
    val apiService = NetWork.instance.createService(ApiService::class.java)

    companion object {
        const val placeholderCode = 0
    }

    init {
        val instance = NumberFormat.getInstance()
        instance.maximumFractionDigits = 10
        instance.isGroupingUsed = false
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The launching intent must carry a HomeBean under "data", or the screen fails here.
        val home = intent.getParcelableExtra<HomeBean>("data")!!
        // Only non-null values are copied, so a home without coordinates leaves the request's
        // values in place until a location is picked.
        home.homeLocation?.let { request.homeLocation = it }
        home.latitude?.let { request.latitude = it }
        home.longitude?.let { request.longitude = it }
        findViewById<SingleItemView>(R.id.item_name).content = home.homeName
        // A missing or empty location shows fixed placeholder text in the row, but
        // request.homeLocation stays empty, so saving is refused until a location is chosen.
        if (home.homeLocation.isNullOrEmpty()) {
            findViewById<SingleItemView>(R.id.item_location).content = "未设置"
        } else {
            findViewById<SingleItemView>(R.id.item_location).content = home.homeLocation ?: ""
        }
        // The current row text, not the stored name, goes to the input screen. The new name comes
        // back under request code 1012 and is sent only when the header button is tapped.
        findViewById<SingleItemView>(R.id.item_name).setDebouncedClick {
            val name = findViewById<SingleItemView>(R.id.item_name).content
            val intent = IntentExt.createIntent(this, InputActivity::class.java,
                Pair("name", name),
                Pair("title", "设置家庭名称")
            )
            startActivityForResult(intent, 1012)
        }
        findViewById<SingleItemView>(R.id.item_room).setDebouncedClick {
            startActivity(IntentExt.createIntent(this, RoomManageActivity::class.java, Pair("home_id", home.homeId)))
        }
        findViewById<SingleItemView>(R.id.item_member).setDebouncedClick {
            startActivity(IntentExt.createIntent(this, MemberManageActivity::class.java, Pair("home_id", home.homeId)))
        }
        // The pending location is passed so the address screen starts from it, and the result
        // returns under request code 1013.
        findViewById<SingleItemView>(R.id.item_location).setDebouncedClick {
            startActivityForResult(IntentExt.createIntent(
                this, HomeAddressActivity::class.java, Pair("data", request.homeLocation)),
                1013)
        }
        findViewById<SingleItemView>(R.id.item_device).setDebouncedClick {
            startActivity(IntentExt.createIntent(this, DeviceManageActivity::class.java, Pair("home_id", home.homeId)))
        }
        // Validation checks the name first and then the location, showing a toast and stopping at
        // the first failure. Only after both pass are the id and name written into the request.
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            val homeId = home.homeId
            val homeName = findViewById<SingleItemView>(R.id.item_name).content
            if (homeName.isEmpty()) {
                showToast("家庭名称不能为空")
                return@setDebouncedClick
            }
            if (request.homeLocation.isNullOrEmpty()) {
                showToast("请选择家庭位置")
                return@setDebouncedClick
            }

            request.homeId = homeId
            request.homeName = homeName.toString()
            // The whole request is serialized, including coordinates taken from the intent or from
            // the address result.
            val json = GsonUtils.toJson(request)
            val body  = json.toJsonRequestBody()
            apiService.updateHome(body).requestObservableWithDefaults(
                this,
                HomeManageUpdateSuccess(this@HomeManageActivity)
            )
        }
        // This only shows a confirmation dialog. What happens on confirm is up to
        // DialogClickListener, which gets the dialog, this activity and the home.
        findViewById<TextView>(R.id.btn_delete).setDebouncedClick {
            val dialog = CommonDialog(this)
            dialog.setTitleText("确定删除家庭？")
            dialog.setMessage("删除家庭后，家庭内所有设备会被解绑、数据会被清空")
            dialog.setConfirmClickListener(DialogClickListener(dialog, this@HomeManageActivity, home, 0))
            dialog.setCancelClickListener(DialogDismissClickListener(dialog, 0))
            dialog.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, or results other than RESULT_OK, are ignored, so cancelling a
        // picker keeps the previous values.
        if (requestCode == 1013 && resultCode == RESULT_OK) {
            if (data != null) {
                val address = data.getStringExtra("name")
                val cityBean = data.getParcelableExtra<CityBean>("data")
                findViewById<SingleItemView>(R.id.item_location).content = address ?: ""
                // A missing address becomes an empty location, which the save check then rejects.
                request.homeLocation = address ?: ""
                val center = cityBean?.center ?: ""
                // The center value is read as "longitude,latitude", so "120.15,30.28" gives
                // longitude "120.15" and latitude "30.28". A missing CityBean or center splits to
                // [""] of size 1, and that or any other count keeps the previous coordinates.
                val centerArr = center.split(",")
                if (centerArr.size == 2) {
                    request.longitude = centerArr[0]
                    request.latitude = centerArr[1]
                }
            }
        } else if (requestCode == 1012 && resultCode == RESULT_OK) {
            // No data or no "name" extra returns here without changing the row.
            val name = data?.getStringExtra("name")?: return
            findViewById<SingleItemView>(R.id.item_name).content = name
        }
    }
}
