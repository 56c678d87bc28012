/*
 * Drives the gateway picker page. As a discovery callback it keeps only the found devices that
 * share the sub-node's product key and appends them to the page's adapter. As an item click
 * listener it stops discovery and opens the next setup screen with the chosen entry. Mode 1 treats
 * items as maps and writes their product key and name into the sub-node, and other modes treat
 * items as DeviceBean.
 */
package app.actions

import android.text.TextUtils
import android.view.View
import pelvitix.top.lib_device_add.GatewayHelper
import com.garnerix.aylahome.ui.ChooseHongyanGetwayActivity
import com.garnerix.aylahome.ui.DistributionNetworkActivity
import com.garnerix.aylahome.ui.ap.DistributeTypeActivity
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.widgets.FastClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class GatewayDiscoverListener(private val subNode: SubNode?, private val activity: ChooseHongyanGetwayActivity, private val mode: Int) 
	: GatewayHelper.DiscoverCallback, OnItemClickListener {

	/**
	 * The two-argument form selects mode 2, so clicks take the DeviceBean path.
	 */
	constructor(activity: ChooseHongyanGetwayActivity, subNode: SubNode?): this(subNode, activity, 2)
	override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
		when (mode) {
			1 -> {
				if (!FastClickUtils.isFastClick()) {
					val data = adapter.data[position] as Map<String, Any>
					// A missing key gives the text "null" from toString; a null subNode skips both
					// writes but is still passed on.
					subNode?.cloudModel?.set("1", data["productKey"].toString())
					subNode?.productName = data["deviceName"].toString()
					activity.discoverHelper?.stopDiscoverGateway()
					activity.startActivity(IntentExt.createIntent(activity, DistributionNetworkActivity::class.java, arrayOf("data" to subNode)))
				}
			}
			else -> {
				if (!FastClickUtils.isFastClick()) {
					val deviceBean = adapter.data[position] as DeviceBean
					activity.discoverHelper?.stopDiscoverGateway()
					activity.startActivity(IntentExt.createIntent(activity, DistributeTypeActivity::class.java, arrayOf("id" to deviceBean.deviceId2, "data" to subNode)))
				}
			}
		}
	}

	/**
	 * Keeps only the devices whose productKey equals subNode's. errorCode is not checked, a
	 * null devices list adds nothing, and a null subNode throws.
	 */
	override fun onDeviceFound(errorCode: Int, devices: MutableList<MutableMap<String, Any>>?) {
		val newList = ArrayList<Map<String, Any>>()
		for (device in (devices ?: return)) {
			val productKey = device["productKey"] as String?
			if (TextUtils.equals(subNode!!.getCloudValue(), productKey))
				newList.add(device)
		}
		// Results accumulate across callbacks because nothing is cleared first, and an empty list
		// is still passed.
		activity.mAdapter.addData(newList)
	}
}
