/*
 * Lets the user edit a device name, starting from the name in the "name" extra. The header's right
 * view goes to ActivityActionClickListener with code 3, and it is enabled only while the field
 * holds at least one character.
 */
package com.garnerix.aylahome.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.garnerix.aylahome.R
import com.garnerix.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_device_rename.*

/**
 * 修改设备名称
 */
class DeviceRenameActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_device_rename
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra leaves the field empty.
        val name = intent.getStringExtra("name") ?: ""
        input_name.setText(name)
        header_bar.rightView.setOnClickListener(ActivityActionClickListener(this, 3))
        // The watcher is added after setText, so the prefilled name does not trigger it; the
        // button keeps its layout state until the first edit.
        input_name.addTextWatcher(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as length 0, which disables the button.
                header_bar.rightView.isEnabled = (s?.length ?: 0) > 0
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
    }

    companion object {
        const val requestCode = 0
    }
}
