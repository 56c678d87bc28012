/*
 * Edits a device name, prefilled from the "name" extra, and returns the new text to the caller
 * under the same key with RESULT_OK.
 */
package com.garnerix.miya.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.miya.R

class DeviceRenameActivity : BaseActivity() {
    override fun initViews(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty field rather than null.
        val name = intent.getStringExtra("name")?:""
        findViewById<EditText>(R.id.dr_et_name).setText(name)


        findViewById<Button>(R.id.dr_btn_save).setOnClickListener {
            val biuEditText = findViewById<EditText>(R.id.dr_et_name)
            val nickName = biuEditText.text.toString()

            // Empty and whitespace-only input get different prompts; isEmpty runs first because an
            // empty string is also blank, so for example "  " passes this check and is caught by
            // isBlank.
            if (nickName.isEmpty()) {
                showToast("请输入设备名称")
                return@setOnClickListener
            }
            if (nickName.isBlank()) {
                showToast("设备名称不能为空")
                return@setOnClickListener
            }
            // The name is returned as typed, including any leading or trailing spaces.
            val data = Intent()
            data.putExtra("name", nickName)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun getLayoutId() = R.layout.activity_device_rename

}
