/*
 * Supplies a MagicIndicator CommonNavigator with one ScaleIndicatorView per title and a single
 * line indicator under the selected one. The title count comes from titles. A tap on a title goes
 * to IndicatorClickListener, which receives this adapter, the tab index and 4. The pager and
 * indicator are kept as nullable fields.
 */
package com.garnerix.camera.adapter

import android.content.Context
import androidx.viewpager.widget.ViewPager
import app.click.IndicatorClickListener
import com.garnerix.base.R
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.dpToPxFloat
import com.blankj.utilcode.util.ColorUtils
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class ScaleIndicatorAdapter(private val titles: List<String>, viewPager: ViewPager, magicIndicator: MagicIndicator):CommonNavigatorAdapter() {

    var scaleEnabled = true
    var viewPager: ViewPager? = viewPager
    var magicIndicator: MagicIndicator? = magicIndicator


    override fun getCount(): Int {
        return titles.size
    }


    /**
     * MODE_EXACTLY draws the line at lineWidth, here 32 dp by 4 dp with 2 dp rounded ends, 2 dp
     * from the bottom, whatever the title width.
     */
    override fun getIndicator(context: Context?): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(ColorUtils.getColor(R.color.common_theme_green))
        indicator.yOffset = 2.dpToPxFloat()
        indicator.roundRadius = 2.dpToPxFloat()
        indicator.lineWidth = 32.dpToPxFloat()
        indicator.lineHeight = 4.dpToPxFloat()

        return indicator
    }


    override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
        val simplePagerTitleView = ScaleIndicatorView(context)
        // index runs from 0 to getCount() - 1, so it is always inside titles.
        simplePagerTitleView.text = titles[index]
        simplePagerTitleView.setOnClickListener(
            IndicatorClickListener(
                this,
                index,
                4
            )
        )
        return simplePagerTitleView
    }
}
