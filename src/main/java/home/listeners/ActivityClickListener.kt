/*
 * One click handler serves four screens, and the mode picks which. Mode 0 opens the add-member
 * screen, mode 1 returns an address built from the tab titles, and mode 2 starts a storage
 * permission request on the QR screen. Any other mode returns the selected background. Each branch
 * casts the activity to its own screen type, so mode and activity must match or the cast throws.
 * Mode 1 and the last branch hand back their result through setResult with RESULT_OK and then
 * finish the screen.
 */
package home.listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import app.callback2.CallbackHub
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.user.R
import com.garnerix.user.ui.home.AddHomeMemberActivity
import com.garnerix.user.ui.home.HomeAddressActivity
import com.garnerix.user.ui.home.MemberManageActivity
import com.garnerix.user.ui.home.QrCodeTransferHomeActivity
import com.garnerix.user.ui.home.SelectRoomBackgroundActivity
import com.blankj.utilcode.util.PermissionUtils
import com.google.android.material.tabs.TabLayout

class ActivityClickListener(private val activity: BaseActivity, private val mode: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            // invite a member
            0 -> {
                (activity as MemberManageActivity).apply {
                    startActivity(
                        IntentExt.createIntent(this, AddHomeMemberActivity::class.java, arrayOf("home_id" to homeId))
                    )
                }
            }

            // return the chosen address joined by "-"
            1 -> {
                (activity as HomeAddressActivity).apply {
                    val buffer = StringBuffer()
                    val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
                    for (i in 0 until tabLayout.tabCount) {
                        // A tab's text can be null, and StringBuffer.append writes the literal
                        // text "null" for a null sequence.
                        val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
                        buffer.append(tab?.text).append("-")
                    }
                    val intent = Intent()
                    // dropLast(1) removes the trailing separator: tabs A, B, C build "A-B-C-",
                    // which becomes "A-B-C". With no tabs the name is empty.
                    intent.putExtra("name", buffer.toString().dropLast(1))
                    intent.putExtra("data", selectedCity)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            // ask for storage permission before scanning
            2 -> {
                (activity as QrCodeTransferHomeActivity).apply {
                    // The rationale is taken from the shared CallbackHub, and the result goes to a
                    // QrScanResultHandler for this screen. request() starts the prompt.
                    val requestWritePermission = PermissionUtils.permission("STORAGE")
                    requestWritePermission.rationale(CallbackHub.permissionRationale)
                    requestWritePermission.callback(QrScanResultHandler(this))
                    requestWritePermission.request()
                }
            }

            // return the selected background
            else -> {
                (activity as SelectRoomBackgroundActivity).apply {
                    // Only the first selected entry is used. If none is selected, a toast is shown
                    // and the screen stays open.
                    val selectBean = backgroundAdapter.data.find { it.isSelected }
                    if (selectBean == null)
                        "\u8bf7\u9009\u62e9\u80cc\u666f\u56fe".showToast()
                    else {
                        // The entry's data is cast to String and returned as "path". Any other
                        // type throws ClassCastException.
                        val data = selectBean.data as String
                        val intent = Intent()
                        intent.putExtra("path", data)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }
}
