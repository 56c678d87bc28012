/*
 * Collects what a new home needs and sends it to the server. homeRequest is the shared state: the
 * location result fills its location and coordinates, the header button fills its name and room
 * list, and then it is serialized as JSON. onPostSetup loads the starting room names into
 * roomAdapter and adds an add-room footer button once. Results from other screens come back
 * through onActivityResult under request codes 1013 (location), 1005 (a new room) and 1012 (the
 * name), and each one updates the views or the request. The header button first checks the name,
 * then the location, then that at least one room is selected, and only after that posts.
 */
package com.garnerix.user.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.bean.HomeRequest
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.SelectRoomAdapter
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.bean.CityBean
import com.garnerix.user.service.ApiService
import com.blankj.utilcode.util.GsonUtils
import home.listeners.CreateHomeClickListener
import java.text.NumberFormat

class CreateHomeActivity : BaseActivity() {

    private val roomAdapter = SelectRoomAdapter(mode = 2)
    /**
     * The home id is read from AppData once, when the activity is constructed.
     */
    private val homeRequest = HomeRequest(AppData.currentHomeId)
    private val apiService = NetWork.instance.createService(ApiService::class.java)

    companion object {
        const val defaultIndex = 0
    }

    init {
        NumberFormat.getInstance().apply {
            maximumFractionDigits = 10
            isGroupingUsed = false
        }
    }

    override fun onPostSetup() {
        // The server's room names become RoomBeans indexed from 0, so ["A","B"] gives ids 0 and 1.
        // The list is typed as Any for the adapter, which is why later code casts the items back.
        apiService.getInitRoomList().requestObservableWithDefaults(this, {
            roomAdapter.setNewInstance(
                it.data.mapIndexed { index, s ->
                    RoomBean(index.toLong(), s)
                }.toMutableList<Any>()
            )
            // The guard keeps a repeated load from adding a second add-room button.
            if (!roomAdapter.hasFooterLayout()) {
                val addButton = ActionButton(this@CreateHomeActivity)
                addButton.setText("添加房间")
                addButton.setOnClickListener(
                    CreateHomeClickListener(
                        this,
                        defaultIndex
                    )
                )
                roomAdapter.addFooterView(addButton)
                // The safe cast leaves lp null if the footer has no margin params, and then no
                // margin is applied.
                val lp: ViewGroup.MarginLayoutParams? =
                    roomAdapter.footerLayout?.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.topMargin = (40.dpToPx())
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_home
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_room).layoutManager =
            LinearLayoutManager(this@CreateHomeActivity)
        findViewById<RecyclerView>(R.id.rv_room).adapter = roomAdapter
        findViewById<SingleItemView>(R.id.item_name).setOnClickListener(
            CreateHomeClickListener(this,
                1)
        )
        // The current homeLocation is passed along, so the address page receives whatever has been
        // chosen so far.
        findViewById<SingleItemView>(R.id.item_location).setDebouncedClick {
            this@CreateHomeActivity.startActivityForResult(
                IntentExt.createIntent(
                    this@CreateHomeActivity,
                    HomeAddressActivity::class.java,
                    "data" to homeRequest.homeLocation
                ),
                1013
            )
        }
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            val homeName = findViewById<SingleItemView>(R.id.item_name).content
            if (homeName.isEmpty()) {
                "请设置家庭名称".showToast()
            } else if (homeRequest.homeLocation.isEmpty()) {
                "请选择家庭位置".showToast()
            } else {
                // Assumes every data item is a RoomBean, and the footer button is not part of
                // data. Only the selected rooms' names are sent.
                val roomList =
                    roomAdapter.data.filter { (it as RoomBean).isSelected }.map { (it as RoomBean).roomName }
                if (roomList.isEmpty()) {
                    "请选择房间".showToast()
                } else {
                    homeRequest.apply {
                        this.homeName = homeName.toString()
                        // Clearing first keeps repeated save attempts from piling up duplicate
                        // room names.
                        this.roomNameList.clear()
                        this.roomNameList.addAll(roomList)
                    }
                    val data = GsonUtils.toJson(homeRequest).toJsonRequestBody()
                    apiService.createHome(data).requestObservableWithDefaults(this, {
                        "创建成功".showToast()
                        // Closes only when creation succeeds; otherwise the user stays on the form
                        // with their input.
                        finish()
                    })

                }
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == 1013 && resultCode == Activity.RESULT_OK -> {
                data?.run {
                    val name = getStringExtra("name")
                    val city = getParcelableExtra<CityBean>("data")
                    findViewById<SingleItemView>(R.id.item_location).content = name ?: ""
                    homeRequest.homeLocation = name ?: ""
                    // center is read as "longitude,latitude", so "116.4,39.9" sets longitude
                    // "116.4" and latitude "39.9". Any other number of parts leaves the
                    // coordinates unchanged, although the location name has already been updated.
                    val latitude = city?.center ?: ""
                    val split = latitude.split(",")
                    if (split.size == 2) {
                        homeRequest.longitude = split[0]
                        homeRequest.latitude = split[1]
                    }
                }
            }

            requestCode == 1005 && resultCode == Activity.RESULT_OK -> {
                data?.getStringExtra("name")?.run {
                    // A room added here gets id -1, unlike the 0-based ids of the loaded list. It
                    // is appended after them, and the footer stays last.
                    roomAdapter.addData(RoomBean(-1, this))
                }
            }

            requestCode == 1012 && resultCode == Activity.RESULT_OK -> {
                // A missing name leaves the current name item untouched.
                val name = data?.getStringExtra("name")
                name?.run {
                    findViewById<SingleItemView>(R.id.item_name).content = this
                }
            }
        }
    }
}
