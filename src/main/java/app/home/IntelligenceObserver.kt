/*
 * Reacts to LiveData changes for IntelligenceControlFragment. Index 0 ignores the value and
 * refetches rule engines; any other index expects an Int and moves the intelligence pager to that
 * page.
 */
package app.home

import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.garnerix.aylahome.R
import com.garnerix.aylahome.fragment.IntelligenceControlFragment

/** Observer for [IntelligenceControlFragment]; [caseIndex] picks what the change updates. */
class IntelligenceObserver(val target: IntelligenceControlFragment, val caseIndex: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        when (caseIndex) {
            0 -> {
                target.intelligenceControlViewModel.fetchRuleEngines()
            }
            else -> {
                (target.view?.findViewById<View>(R.id.viewpager_intelligence) as ViewPager).currentItem = it as Int
            }
        }
    }
}
