/*
 * Supplies a MagicIndicator CommonNavigator with one ScaleTabTitleView per title and an orange
 * line indicator, and changes the ViewPager page when a title is tapped. The tab count comes from
 * titles, so getTitleView is asked for indexes 0 until titles.size.
 */
package com.garnerix.aylahome.widgets

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.garnerix.aylahome.R
import com.garnerix.base.ext.dpToPx
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ScaleTabAdapter(
    private val titles: List<String>,
    internal var viewPager: ViewPager?,
    internal var indicator: MagicIndicator?) : CommonNavigatorAdapter() {

    override fun getCount(): Int {
        return titles.size
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        // MODE_EXACTLY draws the line at the fixed lineWidth of 30dp rather than at the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(ColorUtils.getColor(R.color.primary_orange))
        indicator.roundRadius = 1.dpToPx().toFloat()
        indicator.lineWidth = 30.dpToPx().toFloat()
        indicator.lineHeight = 2.dpToPx().toFloat()
        return indicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val titleView = ScaleTabTitleView(context).also { titleView ->
            titleView.text = titles[index]
            // Reads viewPager at tap time, so a null pager makes the tap do nothing; tapping the
            // third title sets currentItem to 2.
            titleView.setOnClickListener { viewPager?.currentItem = index }
        }
        return titleView
    }
}
