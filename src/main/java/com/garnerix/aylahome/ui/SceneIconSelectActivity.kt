/*
 * Lets the user pick a scene icon from a fixed set shown in a three-column grid and returns the
 * pick to the caller. Each name in iconNames becomes a SelectBean holding its image URL,
 * pre-selected when the name equals the "iconName" extra. The header's right button sends back the
 * first selected bean's URL.
 */
package com.garnerix.aylahome.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.SelectIconAdapter
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar

class SceneIconSelectActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return 2131492988
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initViews(savedInstanceState: Bundle?) {
        val iconName = intent.getStringExtra("iconName")
        findViewById<RecyclerView>(R.id.rv_icon).layoutManager = GridLayoutManager(this, 3)
        val adapter = SelectIconAdapter()
        findViewById<RecyclerView>(R.id.rv_icon).adapter = adapter
        // With no "iconName" extra nothing starts selected; "clock", for example, ticks only the
        // fourth tile.
        adapter.setNewInstance(iconNames.map {
            SelectBean(iconName == it, String.format(
                        "https://cdn.example/app/scene/icons/v2/%s.png",
                        it,
                ))
        }.toMutableList())
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setDebouncedClick {
            val res = adapter.data.firstOrNull { (it as SelectBean<*>).isSelected } as SelectBean<*>?
            if (res == null) {
                "请选择场景图标".showToast()
                return@setDebouncedClick
            }
            // The result under "icon" is the full image URL built above, not the bare name that
            // came in.
            setResult(RESULT_OK, Intent()
                    .putExtra("icon", res.data as String))
            finish()
        }
    }

    companion object {
        /**
         * The order here is the grid order.
         */
        private val iconNames = arrayOf(
                "common",
                "TV",
                "celebrate",
                "clock",
                "curtain",
                "entertainment",
                "message",
                "movie",
                "music",
                "sleep",
                "temperature",
                "turnLight",
        )
    }
}
