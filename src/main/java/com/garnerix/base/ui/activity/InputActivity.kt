/*
 * Edits one name: pre-fills the input from the "name" extra, enables the header bar's right button
 * only while the input is non-empty, and on click returns the text as a "name" extra with
 * RESULT_OK, then finishes.
 */
package com.garnerix.base.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.garnerix.base.R
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.component.input.InputView

class InputActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_input
    companion object{
        const val UNSET_VALUE = 0
    }
    /**
     * Called from BaseActivity.onCreate after setContentView, so these views exist.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val name = intent.getStringExtra("name") ?: ""
        findViewById<InputView>(R.id.input_name).text = name

        // Matches the watcher rule up front, so a missing or empty extra leaves the button
        // disabled.
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.isEnabled = name.isNotEmpty()

        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener {
             setResult(RESULT_OK, android.content.Intent().putExtra("name", findViewById<InputView>(R.id.input_name).text))
             finish()
        }

        findViewById<InputView>(R.id.input_name).addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as empty.
                findViewById<NPHeaderBar>(R.id.header_bar).rightView.isEnabled = s?.isNotEmpty() ?: false
            }

        })

    }

}
