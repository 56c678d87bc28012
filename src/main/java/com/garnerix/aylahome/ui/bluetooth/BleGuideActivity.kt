/*
 * Shows the guide screen that comes before Bluetooth network setup. It reads the product passed in
 * the launching intent and fetches that product's network-guide picture. The next button stays
 * enabled only while the base class's readiness check passes and the agreement box is checked. The
 * base class calls onReadyToProceed, onBluetoothStateChanged and onNetworkStatusChanged, and
 * network callbacks drive the guide download.
 */
package com.garnerix.aylahome.ui.bluetooth

import android.os.Bundle
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.requestObservableWithDefaults
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.android.synthetic.main.activity_ble_guide.*
import network.setup.BleGuideClickListener
import network.setup.CompoundCheckedListener

class BleGuideActivity : BluetoothBaseActivity() {
    var itemBean: SubNode? = null
    var guideLoaded = false

    override fun getLayoutId(): Int {
        return R.layout.activity_ble_guide
    }

    override fun initView(savedInstanceState: Bundle?) {
        itemBean = intent.getParcelableExtra("itemBean")

        ivBack.setOnClickListener(BleGuideClickListener(this, 0))

        cbAgree.setOnCheckedChangeListener(CompoundCheckedListener(this, 0))

        // checkBluetoothReady may request permission or open dialogs. When it fails, the guide is
        // still fetched if the network is up, so the picture shows while the user fixes settings.
        if (checkBluetoothReady()) {
            onReadyToProceed()
        } else if (NetworkUtils.isConnected()) {
            loadGuide()
        }
    }

    override fun onReadyToProceed() {
        btnNext.setOnClickListener(BleGuideClickListener(this, 1))

        if (NetworkUtils.isConnected()) {
            onNetworkStatusChanged(true)
        }
    }

    override fun onBluetoothStateChanged(isEnabled: Boolean) {
        if (isEnabled) {
            btnNext.isEnabled = checkBluetoothReady() && cbAgree.isChecked
        } else {
            btnNext.isEnabled = false
        }
    }

    override fun onNetworkStatusChanged(isConnected: Boolean) {
        if (isConnected) {
            loadGuide()
            btnNext.isEnabled = checkBluetoothReady() && cbAgree.isChecked
        } else {
            btnNext.isEnabled = false
        }
    }

    fun loadGuide() {
        // guideLoaded becomes true only after a response that contains at least one guide. A
        // response with no guide leaves it false, so a later reconnect fetches again. A missing
        // pid is sent as an empty string.
        if (!guideLoaded) {
            val api = NetWork.instance.createService(CommonApi::class.java)
            requestObservableWithDefaults(
                api.getProductNetworkGuide(itemBean?.pid ?: ""), this
            ) {
                val guide = it.data.firstOrNull()
                if (guide != null) {
                    guideLoaded = true
                    ivCover.loadImageWithDefaults(guide.networkGuidePic)
                }
            }
        }
    }
}
