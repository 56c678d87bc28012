/*
 * Keeps the fragment's number input box and wheel picker in step. Focusing the box selects all of
 * its text. Leaving the box moves the cursor to the start and scrolls the wheel to the typed
 * value.
 */
package app.home.listeners

import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.garnerix.aylahome.R
import com.garnerix.aylahome.ui.scene.NumberValueFragment
import com.garnerix.base.widgets.other.InputConnectionEditText

class NumberValueFocusListener(private val fragment: NumberValueFragment) : View.OnFocusChangeListener {

    companion object {
        const val BASE_INDEX = 0
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (hasFocus) {
            true -> fragment.view!!.findViewById<InputConnectionEditText>(R.id.et_input_value).selectAll()
            false -> {
                fragment.view!!.findViewById<InputConnectionEditText>(R.id.et_input_value).setSelection(BASE_INDEX, BASE_INDEX)
                // Matches the typed text against the wheel's entries as exact strings, so "5"
                // matches only an entry equal to "5". Text that is not among them gives -1, and
                // the wheel stays where it was.
                val indexOf = fragment.view!!.findViewById<WheelPicker>(R.id.wheel_value).data.indexOf(fragment.view!!.findViewById<InputConnectionEditText>(R.id.et_input_value).text.toString())
                if (indexOf != -1) fragment.view!!.findViewById<WheelPicker>(R.id.wheel_value).setSelectedItemPosition(indexOf, false)
            }
        }
    }
}
