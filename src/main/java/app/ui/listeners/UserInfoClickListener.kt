/*
 * Serves two rows of the user info screen: type 0 shows the photo chooser dialog, and any other
 * type opens the nickname editor.
 */
package app.ui.listeners

import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.widgets.ChoosePhotoDialog
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.ui.ModifyNicknameActivity
import com.garnerix.user.ui.UserInfoActivity

class UserInfoClickListener(private val activity: UserInfoActivity, private val type: Int) : View.OnClickListener {

    companion object{
        const val defaultCode = 0
    }
    override fun onClick(v: View?) {
        when (type) {
            defaultCode -> ChoosePhotoDialog(activity)
                .show()
            else -> {
                // Started for a result, so the activity's result callback receives request code
                // 1002. The nickname row's current text and avatarUrl are passed as the name and
                // url extras.
                activity.startActivityForResult(
                    IntentExt.createIntent(
                        activity,
                        ModifyNicknameActivity::class.java,
                        "name" to activity.findViewById<SingleItemView>(R.id.item_nickname).content.toString(),
                        "url" to activity.avatarUrl),
                    1002)
            }
        }
    }

}
