/*
 * Opens user info for index 0 or third-party voice for index 1 from MeFragment; any other index
 * opens the new-home dialog.
 */
package app.home

import android.view.View
import com.garnerix.aylahome.fragment.MeFragment
import com.garnerix.aylahome.fragment.MeFragment.Companion.showNewHomeDialog
import com.garnerix.base.ext.IntentExt
import com.garnerix.user.ui.ThreePartyVoiceActivity
import com.garnerix.user.ui.UserInfoActivity

/** Click listener for [MeFragment]; [caseIndex] picks the handler. */
class MeClickListener(val target: MeFragment, val caseIndex: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (caseIndex) {
            0 -> {
                target.startActivity(
                        IntentExt.createIntent(target.requireActivity(), UserInfoActivity::class.java, arrayOf())
                )
            }
            1 -> {
                target.startActivity(
                        IntentExt.createIntent(target.requireActivity(), ThreePartyVoiceActivity::class.java, arrayOf())
                )
            }
            else -> {
                // Passes no home id, unlike HomeItemClickListener, which passes the clicked home's
                // id.
                target.showNewHomeDialog(null)
            }
        }
    }

}
