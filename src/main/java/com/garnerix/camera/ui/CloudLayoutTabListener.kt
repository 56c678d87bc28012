/*
 * Recolours a tab's custom view as the selection changes: the selected tab's icon tint and title
 * text take one colour, the unselected tab's another, and reselecting a tab changes nothing.
 */
package com.garnerix.camera.ui

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.garnerix.camera.R
import com.google.android.material.tabs.TabLayout

class CloudLayoutTabListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        val parseColor = Color.parseColor("#4E565F")
        // Every lookup is null-safe, so a tab without a custom view, or one lacking ivIcon or
        // tvTitle, is silently left as it is.
        val view = tab?.customView?.findViewById<ImageView>(R.id.ivIcon)

        val drawable = view?.drawable
        drawable?.setTint(parseColor)
        tab?.customView?.findViewById<TextView>(R.id.tvTitle)?.setTextColor(parseColor)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val parseColor = Color.parseColor("#ADB2C0")
        val view = tab?.customView?.findViewById<ImageView>(R.id.ivIcon)
        val drawable = view?.drawable
        drawable?.setTint(parseColor)
        tab?.customView?.findViewById<TextView>(R.id.tvTitle)?.setTextColor(parseColor)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }
}
