/*
 * Lets the user rename a room: the screen is pre-filled from the launching intent's "id" and
 * "name" extras, and on save it sends the new name with the room id through a Retrofit ApiService.
 * A successful request shows a toast and closes the activity.
 */
package com.garnerix.user.ui

import android.os.Bundle
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.data.net.RetrofitFactory
import com.garnerix.base.ext.log
import com.garnerix.base.ext.request
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_room_rename.*

class RoomRenameActivity : BaseActivity() {

    // Holds the target room id read in initViews, so roomRename must run after initViews.
    private var roomId : Long = 0

    // The Retrofit service is created lazily, on the first save, from the shared RetrofitFactory
    // instance.
    private val api by lazy { RetrofitFactory.instance.create(ApiService::class.java) }

    override fun getLayoutId() = R.layout.activity_room_rename

    override fun initViews(savedInstanceState: Bundle?) {
        // If the "id" extra is absent, roomId falls back to 0.
        roomId = intent.getLongExtra("id", 0)
        val name = intent.getStringExtra("name")
        // The field is pre-filled only when a non-empty name was passed.
        if (!name.isNullOrEmpty()) {
            rr_et_name.setText(name)
        }

        rr_btn_save.setOnClickListener {
            val roomName = rr_et_name.text.toString()
            // Only an empty string is rejected, so a whitespace-only name is still sent.
            if (roomName.isEmpty()) {
                showToast("请输入房间名称")
            } else {
                roomRename(roomName)
            }
        }
    }

    private fun roomRename(roomName : String) {
        // The request body is a JSON object with a single roomName property, while the room id is
        // passed as a separate argument.
        val jsonObject = JsonObject()
        jsonObject.addProperty("roomName",roomName)
        log(this,"roomId ========================= " + roomId)
        api.roomRename( roomId, CommonUtils.json2Body(jsonObject)).request(this,
            {
                showToast("修改房间名称成功")
                finish()
            }
        )
    }


}
