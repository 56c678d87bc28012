/*
 * Checks the room name typed on the new-room screen, then either returns it to the calling screen
 * or creates the room on the server, depending on flag. When flag is true, the name goes back in
 * the "name" extra with RESULT_OK and the activity finishes. Otherwise a JSON body is posted and
 * CreateRoomCallback handles the reply.
 */
package com.garnerix.user.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CommonUtils
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.google.gson.JsonObject

/**
 * 新建房间页面的保存点击事件
 */
class CreateRoomClickListener(
    private val activity: NewRoomActivity,
    private val flag: Boolean
) : View.OnClickListener {

    override fun onClick(v: View) {
        val name = activity.findViewById<SingleItemView>(R.id.item_name).content

        // An empty name only shows a toast; nothing is returned or sent.
        if (name.isEmpty()) {
            ("请输入房间名").showToast()
            return
        }

        val roomName = name.toString()

        if (flag) {
            val intent = Intent().putExtra("name", roomName)

            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        } else {
            val room = JsonObject().apply {
                // When the activity has no homeId, the app-wide current home id is used instead.
                addProperty("homeId", activity.homeId ?: AppData.currentHomeId)
                addProperty("roomName", roomName)
                addProperty("roomIcon", activity.backgroundPath)
            }

            activity.api.createRoom(CommonUtils.json2Body(room)).requestObservableWithDefaults(activity,
                CreateRoomCallback(activity)
            )
        }
    }
}
