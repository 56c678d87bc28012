/*
 * Keeps only the BLE scan results whose publicName equals the activity's deviceName, where
 * TextUtils.equals treats two nulls as equal. On a scan error it calls stopSetup(true).
 */
package network.setup

import android.text.TextUtils
import androidx.core.util.Predicate
import com.garnerix.aylahome.ui.bluetooth.SetNetworkingActivity
import com.garnerix.ng.lib.bootstrap.BLEScanResult
import io.reactivex.rxjava3.functions.Consumer

class SetNetworkingScanListener(private val activity: SetNetworkingActivity) :
    Predicate<BLEScanResult>, Consumer<Throwable> {
    override fun test(t: BLEScanResult): Boolean {
        return (TextUtils.equals(t.publicName, activity.deviceName))
    }

    override fun accept(t: Throwable) {
        activity.stopSetup(true)
    }

}
