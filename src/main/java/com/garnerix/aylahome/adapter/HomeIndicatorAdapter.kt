/*
 * Supplies a MagicIndicator CommonNavigator with one tab per title and a line indicator, and links
 * each tab to a ViewPager. Tapping a title sets the pager's current item to that tab's index. The
 * indicator uses the theme primary color in MODE_WRAP_CONTENT, with a 4dp line, square ends and a
 * -1dp vertical offset.
 */
package com.garnerix.aylahome.adapter

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.garnerix.aylahome.R
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.widgets.SizeAndColorTransitionPagerTitleView
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class HomeIndicatorAdapter(
    val titles: List<String>,
    viewPager: ViewPager,
    magicIndicator: MagicIndicator
) : CommonNavigatorAdapter() {
    /**
     * viewPager is a nullable var, so it can be cleared or replaced after construction. A title
     * tap while it is null does nothing.
     */
    var viewPager: ViewPager? = viewPager
    var magicIndicator: MagicIndicator? = magicIndicator

    /**
     * The tab count comes from titles, and getTitleView reads titles[index], so indices stay
     * within that list.
     */
    override fun getCount(): Int = titles.size

    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
        indicator.setColors(ColorUtils.getColor(R.color.theme_primary_color))
        indicator.yOffset = -(1.dpToPx()).toFloat()
        indicator.roundRadius = 0.dpToPx().toFloat()
        indicator.lineWidth = 40.dpToPx().toFloat()
        indicator.lineHeight = 4.dpToPx().toFloat()
        return indicator
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        // Each title view gets 20f and 16f as its two size arguments. The click handler captures
        // this index, so tab index and pager page stay paired.
        val titleView = SizeAndColorTransitionPagerTitleView(context, 20f, 16f)
        titleView.text = titles[index]
        titleView.setOnClickListener {
            viewPager?.currentItem = index
        }
        return titleView
    }
}
