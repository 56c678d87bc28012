/*
 * Acts as one LiveData observer for three screens, with mode deciding what arg, owner and the
 * emitted value must be. Modes 0 and 1 treat arg as the fragment's root view and the value as a
 * scene list. They stop that screen's pull-to-refresh and hand the list to its adapter. Any other
 * mode treats arg as a room name and the value as a request result for NewRoomActivity.
 */
package app.home

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.garnerix.aylahome.R
import com.garnerix.aylahome.fragment.AutoRunFragment
import com.garnerix.aylahome.fragment.OneKeyFragment
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.camera.net.ResultData
import com.garnerix.camera.ui.activities.NewRoomActivity

class FragmentObserver(private val arg: Any, private val owner: Any, private val mode: Int) :
    Observer<Any> {
    override fun onChanged(value: Any?) {
        // These casts are not checked against mode, so a mismatched arg, owner or value type
        // throws ClassCastException when a value arrives.
        when (mode) {
            0 -> {
                with((arg as View)) {
                    with((owner as AutoRunFragment)) {
                        (value as MutableList<BaseSceneBean>).apply {
                            findViewById<RefreshLayout>(R.id.refresh_auto_run).finishRefresh()
                            // setNewInstance replaces the adapter's whole data set with this list.
                            deviceListAdapter.setNewInstance(this)
                        }
                    }
                }
            }
            1 -> {
                with((arg as View)) {
                    with((owner as OneKeyFragment)) {
                        (value as MutableList<BaseSceneBean>).apply {
                            findViewById<RefreshLayout>(R.id.refresh_one_key).finishRefresh()
                            // Without an empty view and with no diff helper set, the new list is
                            // not shown.
                            sceneAdapter.setDiffNewData(this)
                        }
                    }
                }
            }
            else -> {
                with(arg as String) {
                    (owner as NewRoomActivity).run {
                        (value as ResultData<*>).run {
                            // On success, the room name from arg goes back to the caller under the
                            // extra key roomName and the activity finishes. On failure the
                            // activity stays open, and a toast appears only when both the error
                            // and its message are non-null.
                            if (success) {
                                setResult(Activity.RESULT_OK, Intent().apply {
                                    putExtra("roomName", this@with)
                                })
                                finish()
                            } else {
                                this.error?.run {
                                    message?.run {
                                        showToast(this)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
