/*
 * Handles home-list results for NewHomeFragment, and the constructor's kind picks what to do with
 * them: kind 0 refreshes the home header after a list load, and any other kind opens a home picker
 * dialog. Both branches cast the value to Result, clear the progress icon first, and on success
 * treat the payload as a nullable list of HomeBean.
 */
package com.garnerix.aylahome.fragment

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.garnerix.aylahome.R
import com.garnerix.aylahome.widgets.ChangeHomeDialog
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.showToast
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.HomeRefreshLayout

class NewHomeObserver(
    private val fragment: NewHomeFragment,
    private val kind: Int
) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (kind) {
            0 -> {
                val result = fragment
                val ac = it as Result<*>
                val value = ac.getOrNull()
                result.clearProgressIcon()
                // The !! throws if the fragment has no view or the layout lacks home_refresh;
                // finishing both refresh and load-more stops whichever spinner started the load.
                result.view?.findViewById<HomeRefreshLayout>(R.id.home_refresh)!!.run {
                    finishRefresh()
                    finishLoadMore()
                }
                if (ac.isSuccess) {
                    val defaultHome = value as ArrayList<HomeBean>?
                    val currentHomeId = AppData.currentHomeId
                    // A null payload becomes an empty list here, so selectDefaultHome always gets
                    // a list.
                    val selectDefaultHome = AppUtil.selectDefaultHome(defaultHome ?: emptyList())
                    result.view?.findViewById<AppCompatTextView>(R.id.tv_home_name)!!.text =
                        selectDefaultHome?.homeName ?: "暂无家庭"
                    // selectHome runs only when the id changes: stored 5 and selected 5 makes no
                    // call, while stored 5 and no selected home calls selectHome(null).
                    if (currentHomeId != selectDefaultHome?.homeId)
                        result.mainViewModel.selectHome(selectDefaultHome)
                }
                // On failure the fragment retries through refreshHome.
                ac.exceptionOrNull()?.let {
                    result.refreshHome()
                }
            }
            else -> {
                val result = fragment
                val ac = it as Result<*>
                val value = ac.getOrNull()
                result.clearProgressIcon()
                if (ac.isSuccess) {
                    val datas = (value as ArrayList<HomeBean>?)
                    if (datas.isNullOrEmpty()) {
                        showToast("暂无家庭")
                    } else {
                        // Copies the list so the appended manage entry stays out of datas, which
                        // the listener receives unchanged.
                        val list = ArrayList(datas)
                        list.add(HomeBean(homeName = "家庭管理", isManage = true))
                        ChangeHomeDialog(
                            result.requireContext(),
                            list,
                            HomePopupSelectListener(result, datas)
                        ).show()
                    }
                }
                ac.exceptionOrNull()?.let {
                    result.clearProgressIcon()
                }
            }
        }
    }
}
