package app.home

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.garnerix.aylahome.R
import com.garnerix.aylahome.fragment.NewHomeFragment
import com.google.android.material.appbar.AppBarLayout
import net.lucode.hackware.magicindicator.MagicIndicator
import android.widget.ImageView

/**
 * Listener for the home app bar offset: fades the indicator out as the bar
 * collapses, hides it once fully collapsed, and shifts the title and
 * add-device button by the scroll offset.
 */
class HomeAppBarListener(private val fragment: NewHomeFragment) :
    AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed), so the fraction
        // runs from 0 to -1. For example, a range of 200 and an offset of -50 give -0.25 and an
        // alpha of 0.75.
        val scrollFraction = verticalOffset / appBarLayout.totalScrollRange.toFloat()
        fragment.view?.findViewById<MagicIndicator>(R.id.indicator_home)!!.alpha = 1 + scrollFraction
        val indicator = fragment.view?.findViewById<MagicIndicator>(R.id.indicator_home)
        // Exact equality holds only when the offset equals the full scroll range.
        indicator!!.visibility = if (scrollFraction == -1f) View.INVISIBLE else View.VISIBLE
        // Moving down by the amount the bar moved up keeps the title and the button fixed on
        // screen.
        fragment.view?.findViewById<AppCompatTextView>(R.id.tv_home_name)!!.translationY =
            -verticalOffset.toFloat()
        fragment.view?.findViewById<ImageView>(R.id.iv_add_devices)!!.translationY =
            -verticalOffset.toFloat()
    }
}
