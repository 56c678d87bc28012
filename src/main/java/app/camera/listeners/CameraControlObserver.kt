package app.camera.listeners

import android.widget.TextView
import androidx.lifecycle.Observer
import com.garnerix.camera.bean.MessageItem
import com.garnerix.camera.ui.CameraControlActivity

class CameraControlObserver(private val activity: CameraControlActivity,private val mode:Int) :
    Observer<Any> {
    /**
     * Mode 0 expects a List<MessageItem>, and any other mode expects a Boolean. A null value
     * throws on the cast.
     */
    override fun onChanged(t: Any?) {
      when(mode){
          0 -> {
              with(activity) {
                  @Suppress("UNCHECKED_CAST")
                  val list = t as List<MessageItem>
                  // For an empty list, the rows are cleared and the text of the view tagged
                  // "emptyView" changes. The safe calls skip the text when that view is missing.
                  if (list.isEmpty()) {
                      messageAdapter().setList(list)
                      messageAdapter().emptyLayout?.findViewWithTag<TextView>("emptyView")?.text =
                          "最近7天暂无告警记录"
                  } else {
                      messageAdapter().setList(list)
                  }
              }

          }
          else -> {
              activity.observedFlag = t as Boolean
          }
      }
    }
}
