package com.garnerix.aylahome.ui.a6

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ActionClickListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.SelectBackgroundAdapter
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar

/**
 * Picks a scene background. The "path" extra is the current one, shown ticked; confirming returns
 * the ticked image's URL as "path" with RESULT_OK (ActionClickListener#2).
 */
class SelectBackgroundActivity : BaseActivity() {

    val backgroundAdapter by lazy {
        SelectBackgroundAdapter(intent.getStringExtra("path"))
    }

    override fun getLayoutId(): Int = R.layout.activity_select_background

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_background).apply {
            layoutManager = GridLayoutManager(this@SelectBackgroundActivity, 2)
            adapter = backgroundAdapter
        }
        // One bean per background, its data the image URL built from the name, e.g. "morning"
        // gives ".../morning.png". The adapter ticks the one equal to the "path" extra.
        backgroundAdapter.setNewInstance(backgroundNames.map {
            SelectBean(false, String.format(BACKGROUND_URL, it))
        }.toMutableList())
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(
            ActionClickListener(this, 2)
        )
    }

    companion object {
        private const val BACKGROUND_URL = "https://cdn.example/app/scene/backgrounds/%s.png"

        /**
         * Array order is the grid order, two per row.
         */
        private val backgroundNames = arrayOf(
            "common",
            "morning",
            "night",
            "leave_home",
            "back_home",
            "entertainment",
        )
    }
}
