/*
 * Reacts to live data for the main activity by kind: 0 reads an unread message count and sets the
 * bottom bar's first icon, while any other kind passes a non-null upgrade notice to the upgrade
 * handler.
 */
package app.main

import androidx.lifecycle.Observer
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.base.bean.VersionUpgradeBean
import com.garnerix.base.myupdate.UpgradeUnifiedCode
import com.garnerix.base.widgets.component.bar.BottomBar

/**
 * 获取消息未读数
 */
class MainObserver(val activity: MainActivity, val kind: Int) : Observer<Any?> {
    override fun onChanged(any: Any?) {
        when (kind) {
            0 -> {
                val count = any as Int
                for (item in activity.findViewById<BottomBar>(R.id.main_bottom_bar).items) {
                    // The break leaves every item but the first unchanged; a count of 3 picks the
                    // message icon, and 0 picks the normal one.
                    item.icon = if (count > 0) activity.messageMeDrawable.value else activity.normalMeDrawable.value
                    break
                }
                activity.findViewById<BottomBar>(R.id.main_bottom_bar).invalidate()
            }
            else -> {
                //处理app更新消息
                val versionUpgradeBean = any as VersionUpgradeBean?
                if (versionUpgradeBean != null) {
                    UpgradeUnifiedCode.handleUpgrade(activity, versionUpgradeBean)
                }
            }
        }
    }
}
