/*
 * Collects the Wi-Fi network name and password before device network setup. The SSID shown comes
 * from the current connection, read in onResume. The password is validated in the start button
 * handler. Both values go to DistributionNetworkActivity together with the "data" parcelable this
 * screen received. onResume runs each time the screen returns from the system settings pages, so
 * the Wi-Fi and location checks repeat until both pass.
 */
package com.garnerix.aylahome.ui.wifi

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import com.aliyun.iot.aep.sdk.page.LocationUtil
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.component.item.SingleItemView
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import kotlinx.android.synthetic.main.activity_wifi_add_input.*
import org.libpag.PAGFile

class WiFiAddInputActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_wifi_add_input

    /**
     * Location permission is requested on entry and asked again whenever a rationale is shown. The
     * SSID itself is read later in onResume, which also checks the location switch.
     */
    override fun initView(savedInstanceState: Bundle?) {
        //查看位置信息权限
        PermissionUtils.permission("LOCATION")
            .callback { isAllGranted, granted, deniedForever, denied ->
            }
            .rationale { activity, shouldRequest ->
                shouldRequest.again(true)
            }
            .request()

        pagView.setComposition(PAGFile.Load(assets, "set_network.pag"))
        // A repeat count of -1 loops the animation for as long as the screen is shown. Its cache
        // is released in onDestroy.
        pagView.setRepeatCount(-1)
        pagView.play()
        // Tapping the network row opens the system Wi-Fi settings. When the user comes back,
        // onResume refreshes the SSID in this row.
        aid_siv_account.setDebouncedClick {
            //wifi设置页面
            startActivityForResult(Intent(Settings.ACTION_WIFI_SETTINGS), 1002)
        }
        aid_btn_start.setDebouncedClick {
            var password = aid_et_password.text
            // The empty check runs first, then the length check. For example, a 7-character
            // password shows the minimum-length toast, while 8 characters proceeds.
            if (password.isEmpty()) {
                showToast("请输入WIFI密码")
            } else if (password.length < 8) {
                showToast("WIFI密码不小于8位")
            } else {
                // The SSID is taken from the row's displayed content. The incoming "data" extra is
                // forwarded unchanged under the same key.
                startActivity(
                    IntentExt.createIntent(
                        this,
                        DistributionNetworkActivity::class.java,
                        arrayOf(
                            "name" to aid_siv_account.content.toString(),
                            "password" to password,
                            "data" to intent.getParcelableExtra<Parcelable?>("data")
                        )
                    )
                )
            }
        }
        // The visibility toggle keeps its state in the image view's tag: 0 means the password is
        // masked and 1 means it is shown. The tag must already hold an Int before the first click.
        val rightImageView = aid_et_password.rightImageView
        rightImageView.setOnClickListener {
            //密码是否明文显示
            var index = rightImageView.getTag() as Int
            if (index == 0) {
                rightImageView.setTag(1)
                rightImageView.setImageResource(R.mipmap.ic_pwd_show)
                aid_et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
            } else {
                rightImageView.setTag(0)
                rightImageView.setImageResource(R.mipmap.ic_pwd_hide)
                aid_et_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
            }
            // After the transformation method changes, the cursor is placed back at the end of the
            // text so typing continues where it left off.
            var pos = aid_et_password.text.length
            aid_et_password.setSelection(pos)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the PAG animation's cached data once the screen is destroyed.
        pagView.freeCache()
    }

    /**
     * Runs on first display and on every return, including from the Wi-Fi or location settings, so
     * the connection state and SSID are re-checked each time.
     */
    override fun onResume() {
        super.onResume()
        // If no Wi-Fi is connected, a dialog offers two choices: leave the screen or open the
        // Wi-Fi settings. The SSID row is not filled in.
        if (!NetworkUtils.isWifiConnected()) {
            var dialog = CommonDialog(this)
            dialog.titleText = "未连接WiFi"
            dialog.setMessage("检查到当前手机未连接Wi-Fi,请进行连接")
            dialog.cancelText = "退出"
            dialog.confirmText = "去配置"
            dialog.setCancelClickListener {
                finish()
                dialog.dismiss()
            }
            dialog.setConfirmClickListener {
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                dialog.dismiss()
            }
            dialog.show()
        } else {
            //当前已连接wifi

            //判断GPS/位置是否已开启
            if (LocationUtil.isLocationEnabled(this@WiFiAddInputActivity)) {
                (aid_siv_account as SingleItemView).setContent(NetworkUtils.getSSID())
            } else {
                // Wi-Fi is connected but the location switch is off, so the SSID is not read. The
                // dialog offers to leave or to open the location settings.
                var dialog = CommonDialog(this)
                dialog.titleText = "未打开GPS/位置开关"
                dialog.setMessage("打开GPS/位置开关可以自动获取当前连接的WiFi名称")
                dialog.cancelText = "退出"
                dialog.confirmText = "去配置"
                dialog.setCancelClickListener {
                    finish()
                    dialog.dismiss()
                }
                dialog.setConfirmClickListener {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }
}
