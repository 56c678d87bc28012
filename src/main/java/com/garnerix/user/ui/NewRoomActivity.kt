/*
 * Room-creation screen that reads the "flag" and "home_id" extras and hands the header's right
 * button to CreateRoomClickListener together with this activity and the flag. The name item opens
 * a ValueChangeDialog preset with the current name, while the background item opens
 * SelectRoomBackgroundActivity through a result launcher. The "path" the picker returns is shown
 * on the background item and kept in backgroundPath, which is sent back out the next time the
 * picker opens. homeId, api and backgroundPath are internal, so other classes in the module can
 * read them.
 */
package com.garnerix.user.ui

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.service.ApiService
import com.garnerix.user.ui.home.SelectRoomBackgroundActivity
import app.ui.listeners.ActivityEventHandler

class NewRoomActivity : BaseActivity() {
    internal var homeId: String? = null

    /**
     * Built on first access and then reused for the lifetime of this activity instance.
     */
    internal val api by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_new_room
    }

    internal var backgroundPath: String? = null
    override fun initView(bundle: Bundle?) {
        val flag = intent.getBooleanExtra("flag", false)
        homeId = intent.getStringExtra("home_id")
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(
            CreateRoomClickListener(this, flag)
        )

        findViewById<SingleItemView>(R.id.item_name).setDebouncedClick {
            val valueDialog = ValueChangeDialog.newInstance(
                ActivityEventHandler(
                    this,
                    0
                )
            )
            valueDialog.title = "房间名称"
            // Reads the item's current content so the dialog opens showing the existing name
            // instead of an empty field.
            val content = findViewById<SingleItemView>(R.id.item_name).content
            valueDialog.initialValue = content.toString()
            valueDialog.show(supportFragmentManager, "room_name")
        }
        // Registered once and reused by every background click; any result other than RESULT_OK
        // leaves the current background untouched.
        val requestLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == RESULT_OK) {
                    val intent = it.data
                    // Null when the result carries no intent or no "path" extra, in which case
                    // null is also passed to setImage and stored.
                    val value = intent?.getStringExtra("path");
                    findViewById<SingleItemView>(R.id.item_background).setImage(value)
                    backgroundPath = value
                }
            }
        findViewById<SingleItemView>(R.id.item_background).setDebouncedClick {
            val value = Intent(
                this,
                SelectRoomBackgroundActivity::class.java
            )
            // Sends the current selection, null before the first pick, under the same "path" key
            // that the result uses.
            value.putExtra("path", backgroundPath)
            requestLauncher.launch(value)
        }
        // The create button starts disabled, and nothing in this method enables it.
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.isEnabled = false;
    }
}
