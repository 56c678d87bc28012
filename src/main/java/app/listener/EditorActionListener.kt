/*
 * Handles keyboard action keys for two screens, and kind chooses which. On the music search screen
 * the search key starts a fresh search from page 0 and shows a loading state. On the number-value
 * fragment the done key moves the wheel to the typed value and hides the input field.
 */
package app.listener

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.music.MusicSearchActivity
import com.garnerix.aylahome.ui.scene.NumberValueFragment
import com.garnerix.base.ext.setVisible
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.other.InputConnectionEditText
import com.garnerix.base.widgets.stateview.StateConstraintLayout
import com.blankj.utilcode.util.KeyboardUtils

class EditorActionListener(val target: Any, val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            0 -> {
                val activity = target as MusicSearchActivity
                // True is returned for every action, search or not, so the default IME handling
                // never runs on this screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftInput(activity)
                    // Reset the page before searching so results start from the first page rather
                    // than continuing paging.
                    activity.pageIndex = 0
                    activity.searchMusic(activity.findViewById<InputView>(R.id.input_keyword).text)
                    activity.findViewById<StateConstraintLayout>(R.id.ms_state)
                        .showLoading(activity.findViewById<RefreshLayout>(R.id.ms_refresh), true)
                }
                return true
            }
            else -> {
                val fragment = target as NumberValueFragment
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Each !! throws if the fragment's view is gone or the view ids are missing.
                    val wheelData = fragment.view?.findViewById<WheelPicker>(R.id.wheel_value)!!.data as List<String>
                    val valueText = fragment.view?.findViewById<InputConnectionEditText>(R.id.et_input_value)!!.text.toString()
                    // Move the wheel to the typed value when it is one of the wheel's entries
                    val index = wheelData.indexOf(valueText)
                    if (index != -1) {
                        fragment.view?.findViewById<WheelPicker>(R.id.wheel_value)!!.setSelectedItemPosition(index, false)
                    }
                    // The field loses focus and is hidden whether or not the value matched.
                    fragment.view?.findViewById<InputConnectionEditText>(R.id.et_input_value)!!.clearFocus()
                    fragment.view?.findViewById<View>(R.id.et_input_value)!!.setVisible(false)
                }
                // Returning false lets the default done handling also run.
                return false
            }
        }
    }
}
