/*
 * Reacts to a pick from the home selector: an entry flagged isManage opens HomeListActivity with
 * the full homeBeans list under "data", and any other entry becomes the current home.
 */
package com.garnerix.aylahome.fragment

import androidx.appcompat.widget.AppCompatTextView
import com.garnerix.aylahome.R
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.utils.AppUtil
import com.garnerix.user.ui.home.HomeListActivity

internal class HomePopupSelectListener(private val fragment: NewHomeFragment, private val homeBeans: ArrayList<HomeBean>) : (HomeBean) -> Unit {
  override fun invoke(homeBean: HomeBean) {
    if (homeBean.isManage) {
      fragment.startActivity(IntentExt.createIntent(fragment.requireActivity(), HomeListActivity::class.java, "data" to homeBeans))
    } else {
      fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_home_name).text = homeBean.homeName
      AppUtil.setHomeId(homeBean.homeId)
      fragment.mainViewModel.selectHome(homeBean)
      // Runs after the id is stored and sent to the view model, so the rebuilt pages see the new
      // home.
      fragment.viewPagerAdapter.notifyDataSetChanged()
    }
  }
}
