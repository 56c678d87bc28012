/*
 * Supplies a MagicIndicator CommonNavigator with one scaling title view per string in titles and a
 * fixed-width green line indicator. Clicking a title switches the ViewPager and pushes the same
 * position straight to the MagicIndicator. That only happens when the three-argument constructor
 * supplied both; with the one-argument constructor both stay null, the safe calls skip, and clicks
 * change nothing.
 */
package com.garnerix.miya.widgets

import android.content.Context
import androidx.viewpager.widget.ViewPager
import com.garnerix.base.ext.dp
import com.garnerix.miya.R
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * @des:带缩放动画的TabAdapter
 */
class ScaleTabAdapter(private val titles: List<String>) : CommonNavigatorAdapter() {

    private var viewPager: ViewPager? = null
    private var magicIndicator: MagicIndicator? = null

    /**
     * Secondary constructor that wires click handling by keeping the pager and indicator for the
     * life of this adapter.
     */
    constructor(
        titles: List<String>,
        viewPager: ViewPager,
        magicIndicator: MagicIndicator
    ) : this(titles) {
        this.viewPager = viewPager
        this.magicIndicator = magicIndicator
    }

    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val scaleTabTitleView = ScaleTabTitleView(context).apply {
            text = titles[index]
            setOnClickListener {
                viewPager?.currentItem = index
                // Reports index to the indicator as resting with zero offset first, then as
                // selected, in that order.
                magicIndicator?.onPageScrolled(index, 0f, 0)
                magicIndicator?.onPageSelected(index)
            }
        }
        return scaleTabTitleView
    }

    /**
     * One tab per title; titles[index] in getTitleView relies on index staying below this count.
     */
    override fun getCount(): Int = titles.size

    override fun getIndicator(context: Context?): IPagerIndicator {
        return LinePagerIndicator(context).apply {
            mode = LinePagerIndicator.MODE_EXACTLY //线条宽度固定
            setColors(ColorUtils.getColor(R.color.common_green))
            yOffset = 13.dp().toFloat() // 距离底部的偏移量
            roundRadius = 2.dp().toFloat() // 线条圆角半径
            lineWidth = 18.dp().toFloat() // 线条宽
            lineHeight = 3.dp().toFloat() // 线条高
        }
    }

}
