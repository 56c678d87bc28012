package app.push

import com.garnerix.base.ext.log
import com.garnerix.user.common.LoginHelper
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumes the push-alias removal result: first is the LoginHelper, second the alias and third
 * the logout callback.
 */
class CapturedEventHandler(private val first: Any, private val second: Any, private val third: Any) :
    Consumer<Any> {
    override fun accept(result: Any) {
        val receiver = first as LoginHelper
        val alias = second as String
        val logoutCallback = third as () -> Unit
        // Handle successful deletion
        receiver.log("删除推送信息($alias)成功")
        logoutCallback.invoke()
    }
}
