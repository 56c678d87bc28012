/*
 * Refreshes one row of a list adapter chosen by type: 0 is the scene page's condition list, 1 is
 * its action list, and any other value is the home list on MeFragment.
 */
package app.actions

import com.garnerix.aylahome.fragment.MeFragment
import com.garnerix.aylahome.ui.SceneSettingActivity

class NotifyItemChangedRunnable(private val target: Any, private val position: Int, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val activity = target as SceneSettingActivity
                activity.conditionAdapter.notifyItemChanged(position)
            }
            1 -> {
                val activity = target as SceneSettingActivity
                activity.actionAdapter.notifyItemChanged(position)
            }
            else -> {
                // target must match the type, or the cast throws ClassCastException.
                target as MeFragment
                target.homeAdapter.notifyItemChanged(position)
            }
        }
    }
}
