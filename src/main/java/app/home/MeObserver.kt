/*
 * Applies LiveData updates to MeFragment's views, with caseIndex fixing which update an instance
 * performs. Index 0 fills the home pager from a Result list, index 1 shows the notice dot for a
 * positive count, and any other index sets the ota_point dot from a Boolean. Each branch casts the
 * value, so its type must match the index.
 */
package app.home

import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.garnerix.aylahome.R
import com.garnerix.aylahome.fragment.MeFragment
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.other.ScrollPointIndicator

/** Observer for [MeFragment]; [caseIndex] picks what the change updates. */
class MeObserver(val target: MeFragment, val caseIndex: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (caseIndex) {
            0 -> {
                val result = it as Result<ArrayList<HomeBean>?>
                // A failed Result leaves everything unchanged; on success the list is set, the
                // pager is nudged one pixel by a fake drag (begin, drag, end, in that order), and
                // the indicator is sized from the pager adapter's item count.
                if (result.isSuccess) {
                    val list = result.getOrNull()
                    // Null and empty lists both yield one placeholder page, so the home adapter
                    // never ends up empty here.
                    if (list.isNullOrEmpty()) {
                        // placeholder page when there is no home yet
                        val homeBeans = listOf(HomeBean(isManage = true))
                        target.homeAdapter.setList(homeBeans)
                    } else {
                        target.homeAdapter.setList(list)
                    }
                    (target.view?.findViewById<View>(R.id.viewpager_home) as ViewPager2).beginFakeDrag()
                    (target.view?.findViewById<View>(R.id.viewpager_home) as ViewPager2).fakeDragBy(1F)
                    (target.view?.findViewById<View>(R.id.viewpager_home) as ViewPager2).endFakeDrag()
                    (target.view?.findViewById<View>(R.id.pagerIndicator) as ScrollPointIndicator).setupWithViewPager2(
                            (target.view?.findViewById<View>(R.id.viewpager_home) as ViewPager2).adapter!!.itemCount
                    )
                }
            }
            // A count of 3 shows the dot; a count of 0 or a negative count hides it.
            1 -> {
                (target.view?.findViewById<View>(R.id.notice_point) as View).setVisible((it as Int) > 0)
            }
            else -> {
                (target.view?.findViewById<View>(R.id.ota_point) as View).setVisible(it as Boolean)
            }
        }
    }
}
