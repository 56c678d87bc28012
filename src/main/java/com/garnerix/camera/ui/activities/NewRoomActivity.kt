/*
 * Hosts the new-room screen of camera setup. It inflates activity_camera_new_room, holds an
 * AddCameraModel scoped to this activity, and sends taps on the header bar's right view to an
 * ActionClickListener built with this activity and 23.
 */
package com.garnerix.camera.ui.activities

import android.os.Bundle
import androidx.activity.viewModels
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.camera.R
import com.garnerix.camera.viewmodels.AddCameraModel
import app.home.ActionClickListener

class NewRoomActivity : BaseActivity() {

    internal val viewModel: AddCameraModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.activity_camera_new_room
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(
            ActionClickListener(
                this,
                23
            )
        )
    }
}
