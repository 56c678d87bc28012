/*
 * Builds the address picker's pages when the city tree arrives. With no saved address, it adds one
 * page for the root. Otherwise it splits the saved "data" string on "-", rebuilds titles from the
 * parts and adds one page per level it can match by name. It stops at the first level with no
 * match. Unless the first level is missing, it then jumps without animation to the last page.
 */
package home.listeners

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.garnerix.user.R
import com.garnerix.user.bean.CityBean
import com.garnerix.user.ui.fragment.LocationFragment
import com.garnerix.user.ui.home.HomeAddressActivity

class HomeAddressObserver(private val activity: HomeAddressActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {


        // The observed value must be a CityBean, or the cast throws.
        val item = it as CityBean
        if (activity.data.isNotEmpty()) {

            // restore the previously chosen address, one tab per level
            var title0 = ""; var title1 = ""; var title2 = ""
            activity.titles.clear()

            // For "A-B-C", titles become [A, B, C] and title0, title1 and title2 become A, B and
            // C. Parts after the third go into titles only.
            for (i in activity.data.split("-").withIndex()) {
                activity.titles.add(i.value)
                when (i.index) {
                    0 -> title0 = i.value
                    1 -> title1 = i.value
                    2 -> title2 = i.value
                }
            }

            // A single-part address is treated as having no first level, so it takes the reset
            // branch below.
            if (activity.titles.size == 1) title0 = ""
            if (title0.isNotEmpty()){
                val district1 = item.districts.find {
                    it.name == title0
                }
                if (district1 != null) {

                    activity.pagerAdapter.addFragment(
                        LocationFragment.newInstance(
                            item,
                            district1
                        )
                    )
                    // Deeper levels are optional: an unmatched second or third name only stops
                    // adding pages, while titles keep every saved part.
                    district1.districts.find {
                        it.name == title1
                    }?.let { district2 ->

                        activity.pagerAdapter.addFragment(
                            LocationFragment.newInstance(
                                district1,
                                district2
                            )
                        )
                        district2.districts.find {
                            it.name == title2
                        }?.let {

                            activity.pagerAdapter.addFragment(
                                LocationFragment.newInstance(
                                    district2,
                                    it
                                )
                            )
                        }
                    }
                } else {

                    // An unknown first-level name drops the saved titles and shows one placeholder
                    // tab over a root page. The pager is still moved afterwards.
                    activity.titles.clear()
                    activity.titles.add("\u8bf7\u9009\u62e9")
                    activity.pagerAdapter.addFragment(
                        LocationFragment.newInstance(
                            item
                        )
                    )
                }
            } else {

                activity.titles.clear()
                activity.titles.add("\u8bf7\u9009\u62e9")
                activity.pagerAdapter.addFragment(LocationFragment.newInstance(item))
                // This early return skips the pager jump below, unlike the unknown-name branch
                // above.
                return
            }
        } else
            activity.pagerAdapter.addFragment(LocationFragment.newInstance(item))
        // Jumps to the last page added: with A, B and C all matched on an empty adapter that is
        // index 2.
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(
            activity.pagerAdapter.itemCount - 1,
            false
        )
    }

}
