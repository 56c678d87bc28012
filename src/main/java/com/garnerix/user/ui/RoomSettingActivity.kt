/*
 * Shows and edits one room passed in as the "data" extra. initView fills the name item and header
 * title, opens ValueChangeDialog to change the name and SelectRoomBackgroundActivity to pick a
 * background, and leaves saving to the header's right view through MultiActionClickListener.
 * roomBackgroundPath holds the chosen background between the picker's result and that save. When
 * the extra is missing or not a RoomBean, roomBean is null and the screen shows the new-room title
 * with an empty name.
 */
package com.garnerix.user.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ValueChangeDialog
import app.ui.listeners.ActivityEventHandler
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.home.SelectRoomBackgroundActivity

class RoomSettingActivity : BaseActivity() {
    internal val apiService: ApiService by lazy {
        NetWork.instance.createService(ApiService::class.java)
    }
    /**
     * The when turns a missing or wrong-typed extra into null instead of a ClassCastException.
     */
    internal val roomBean: RoomBean? by lazy {
        when (val value = intent.getSerializableExtra("data")) {
            is RoomBean -> value
            else -> null
        }
    }
    /**
     * Null until the background item is tapped.
     */
    internal var roomBackgroundPath: String? = null

    override fun getLayoutId(): Int = R.layout.activity_room_setting

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<SingleItemView>(R.id.item_name).content = roomBean?.roomName ?: ""
        findViewById<NPHeaderBar>(R.id.header_bar)
            .setTitle(roomBean?.roomName ?: "新建房间")
        findViewById<NPHeaderBar>(R.id.header_bar)
            .rightView
            .setOnClickListener(MultiActionClickListener(this, MultiActionClickListener.ActionType.SAVE_ROOM_SETTINGS))
        findViewById<SingleItemView>(R.id.item_name).setDebouncedClick {
            // The new name only updates the displayed item; the header's save sends it.
            val dialog = ValueChangeDialog
                .newInstance(ActivityEventHandler(this, 1))
            dialog.title = "修改名称"
            // Fall back to the room's name when the item shows nothing
            dialog.initialValue =
                findViewById<SingleItemView>(R.id.item_name)
                    .content.toString().takeIf { it.isNotEmpty() }
                    ?: roomBean?.roomName ?: ""
            dialog.show(supportFragmentManager, "room_name")
        }
        val roomBackgroundCallback = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // A result with no data sets the path to null rather than keeping the roomIcon seeded
            // below.
            roomBackgroundPath = it.data?.getStringExtra("path")
        }
        findViewById<SingleItemView>(R.id.item_background).setDebouncedClick {
            // Seeds the path with the current icon so the picker receives it as its "path" extra.
            roomBackgroundPath = roomBean?.roomIcon
            roomBackgroundCallback.launch(
                Intent(this, SelectRoomBackgroundActivity::class.java)
                    .apply { putExtra("path", roomBackgroundPath) }
            ) }
    }
}
