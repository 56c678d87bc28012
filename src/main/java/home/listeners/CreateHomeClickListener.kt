/*
 * Starts one of two child screens for a result from the create-home screen, chosen by mode. The
 * new-room screen uses request code 1005 and the text input screen uses 1012, so the two results
 * can be told apart.
 */
package home.listeners

import android.view.View
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.InputActivity
import com.garnerix.base.widgets.component.item.SingleItemView
import com.garnerix.user.R
import com.garnerix.user.ui.NewRoomActivity
import com.garnerix.user.ui.home.CreateHomeActivity

class CreateHomeClickListener(private val activity: CreateHomeActivity, private val mode: Int) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Mode 0 passes flag=true to the new-room screen.
                activity.startActivityForResult(
                    IntentExt.createIntent(activity, NewRoomActivity::class.java, arrayOf("flag" to true)),
                    1005
                )
            }

            else -> {
                // Any other mode pre-fills the input screen with the name row's current content
                // and a fixed title.
                activity.startActivityForResult(
                    IntentExt.createIntent(
                        activity,
                        InputActivity::class.java,
                        arrayOf(
                            "name" to activity.findViewById<SingleItemView>(R.id.item_name).content,
                            "title" to "\u8bbe\u7f6e\u5bb6\u5ead\u540d\u79f0"
                        )
                    ),
                    1012
                )
            }
        }
    }

}
