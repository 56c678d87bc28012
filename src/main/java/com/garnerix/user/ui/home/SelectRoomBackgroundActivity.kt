package com.garnerix.user.ui.home

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.user.R
import com.garnerix.user.adapter.SelectRoomBackgroundAdapter
import home.listeners.ActivityClickListener

/**
 * Picks a room background. The "path" extra is the current one, shown ticked; saving returns the
 * ticked image's URL as "path" with RESULT_OK.
 */
class SelectRoomBackgroundActivity : BaseActivity() {

    internal val backgroundAdapter by lazy {
        SelectRoomBackgroundAdapter(intent.getStringExtra("path"))
    }

    override fun getLayoutId(): Int = R.layout.activity_select_room_background

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_background).apply {
            layoutManager = GridLayoutManager(this@SelectRoomBackgroundActivity, 2)
            adapter = backgroundAdapter
        }
        // One bean per background, its data the image URL built from the name, e.g. "bedroom"
        // gives ".../bedroom.png". The adapter ticks the one equal to the "path" extra.
        backgroundAdapter.setNewInstance(backgroundNames.map {
            SelectBean(false, String.format(BACKGROUND_URL, it))
        }.toMutableList())
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(
            ActivityClickListener(this, 3)
        )
    }

    companion object {
        private const val BACKGROUND_URL = "https://cdn.example/app/room/backgrounds/%s.png"

        /**
         * Array order is the grid order, two per row.
         */
        private val backgroundNames = arrayOf(
            "living_room",
            "bedroom",
            "kitchen",
            "dining_room",
            "study",
            "bathroom",
            "balcony",
            "children_room",
        )
    }
}
