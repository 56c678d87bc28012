/*
 * Handles clicks on one home entry in MeFragment. The branch is fixed by which constructor was
 * used, since both constructors take the same two values in swapped order. Fragment-first opens
 * the new-home dialog for that home's id; item-first makes the home current and then opens its
 * management screen.
 */
package app.home

import android.view.View
import com.garnerix.aylahome.fragment.MeFragment
import com.garnerix.aylahome.fragment.MeFragment.Companion.showNewHomeDialog
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.utils.AppUtil
import com.garnerix.user.ui.home.HomeManageActivity

/** Click listener for a home [item] in [MeFragment]; the constructor's argument order picks the handler. */
class HomeItemClickListener : View.OnClickListener {
    val caseIndex: Int
    val target: MeFragment
    val item: HomeBean

    constructor(target: MeFragment, item: HomeBean) {
        caseIndex = 1
        this.target = target
        this.item = item
    }

    constructor(item: HomeBean, target: MeFragment) {
        caseIndex = 0
        this.item = item
        this.target = target
    }

    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> {
                val homeBean = item
                // The current home id is set before HomeManageActivity starts, and the bean itself
                // is also passed under "data".
                AppUtil.setCurrentHomeId(homeBean.homeId)
                target.startActivity(
                        IntentExt.createIntent(target.requireActivity(), HomeManageActivity::class.java, arrayOf("data" to homeBean))
                )
            }
            else -> {
                val homeBean = item
                target.showNewHomeDialog(homeBean.homeId)
            }
        }
    }

}
