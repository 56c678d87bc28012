/*
 * Hands the integer type in to pick how an incoming value is read, then passes one result (an
 * AylaError or the raw value) to the single callback. Types 2 and 5 expect a Throwable, types 0
 * and 3 expect a Disposable, types 1, 4 and 6 forward the value unchanged, and any other type
 * reports AylaError(-1).
 */
package app.net.callbacks

import com.garnerix.base.bean.AylaError
import com.garnerix.base.ext.showToast
import com.blankj.utilcode.util.NetworkUtils
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class AylaResultConsumer(
    private val callback: (result: Any?) -> Unit,
    private val type: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            2, 5 -> {
                val error = t as Throwable
                // A Throwable that is not an AylaError becomes AylaError(-1), so these types never
                // hand the callback a raw Throwable.
                if (error is AylaError) {
                    callback.invoke(error)
                } else {
                    callback.invoke(AylaError(-1))
                }
            }

            0, 3 -> {
                val disposable = t as Disposable
                // The callback fires only when offline and not yet disposed; while connected,
                // types 0 and 3 call nothing.
                if (!NetworkUtils.isConnected() && !disposable.isDisposed) {
                    showToast("网络不可用")
                    disposable.dispose()
                    callback.invoke(AylaError(-1, "网络不可用"))
                }
            }

            1, 4, 6 -> callback.invoke(t)

            else -> callback.invoke(AylaError(-1))
        }
    }
}
