/*
 * Serves the settings screen in two roles. As an Rx Consumer it passes a logout-succeeded message
 * to the activity's touch once a response arrives. As the list's item click listener it branches
 * on each row's label to clear caches, check for an upgrade, dial the contact number or open other
 * screens.
 */
package app.ui.listeners

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import com.garnerix.base.R
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showToast
import com.garnerix.base.ext.touch
import com.garnerix.base.myupdate.UpgradeUnifiedCode
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.user.common.CacheUtils
import com.garnerix.user.ui.FeedbackActivity
import com.garnerix.user.ui.LabsActivity
import com.garnerix.user.ui.SettingActivity
import com.garnerix.user.ui.account.AccountActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import io.reactivex.rxjava3.functions.Consumer

class SettingItemListener(private val activity: SettingActivity) : Consumer<BaseResp<*>>, OnItemClickListener {

    /**
     * Any BaseResp that reaches this consumer counts as a successful logout; its content is never
     * inspected.
     */
    override fun accept(t: BaseResp<*>) {
        activity.touch("退出登录成功")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows are matched by the second element of their Triple, a label string. Renaming a label
        // in the adapter data disables its branch, and a label with no branch does nothing.
        when (activity.adapter.data[position].second) {
            "清除缓存" -> {
                // 先获取一下目前的缓存大小，以便我们最后提示用户清除了多大的磁盘空间
                val oldcache = CacheUtils.getCacheSize(activity)
                CacheUtils.deleteDir(activity.cacheDir)
                // The external cache is deleted only when the storage state equals MEDIA_MOUNTED.
                // In any other state, only the internal cache dir is removed.
                val sdcard = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
                if (sdcard) {
                    CacheUtils.deleteDir(activity.externalCacheDir)
                }
                // 再次获取大小
                activity.adapter.data[position] = Triple(R.drawable.icon_cache, "清除缓存", CacheUtils.getCacheSize(activity))
                // The row's third field has already been replaced with the size measured after
                // deletion. The toast reports the size measured before deletion, and
                // notifyItemChanged then redraws only this row.
                showToast("已成功清除" + oldcache + "缓存")
                activity.adapter.notifyItemChanged(position)
            }
            "版本号" -> {
                val upgradeBean = activity.upgradeBean
                // A null upgradeBean is treated as meaning no newer version exists, so the
                // already-latest message is shown.
                if (upgradeBean != null) UpgradeUnifiedCode.handleUpgrade(activity, upgradeBean)
                else showToast("已是最新版本")
            }
            "客服电话" -> {
                // Any failure to start the dialer, such as no app handling ACTION_DIAL, is
                // swallowed and no message is shown.
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse("tel:${activity.getString(R.string.contact_tel)}")
                    intent.data = data
                    activity.startActivity(intent)
                } catch (e: Exception) {

                }

            }
            "用户协议" ->
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        WebViewActivity::class.java,
                        "title" to "用户协议",
                        "url" to "file:///android_asset/user_agreement.html"
                    )
                )
            "隐私协议" ->
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        WebViewActivity::class.java,
                        "title" to "隐私协议",
                        "url" to "https://h5.example/privacy"
                    )
                )

            "实验室功能" -> {
                // This row and the feedback and account rows open their screens with no extras.
                // Only the two agreement rows pass a title and a url.
                activity.startActivity(IntentExt.createIntent(activity, LabsActivity::class.java))
            }

            "问题反馈" ->
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        FeedbackActivity::class.java
                    )
                )

            "账号与安全" ->
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        AccountActivity::class.java
                    )
                )
        }
    }
}
