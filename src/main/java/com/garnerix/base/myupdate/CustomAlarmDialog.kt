/*
 * Upgrade prompt whose layout is chosen once by single; each button gets a
 * CustomAlarmDialogClickListener built with this dialog and 1 for confirm or 0 for cancel, and the
 * setters write straight into the inflated view.
 */
package com.garnerix.base.myupdate

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garnerix.base.R
import upgrade.ui.CustomAlarmDialogClickListener

/**
 * 升级提示框：标题、更新内容与按钮；single 时只有确认按钮（强制升级）。按钮点击交给 callback。
 */
open class CustomAlarmDialog(context: Context, single: Boolean) : Dialog(context) {

    interface Callback {
        fun onCancel(dialog: CustomAlarmDialog)
        fun onConfirm(dialog: CustomAlarmDialog)
    }

    var callback: Callback? = null

    /**
     * Inflated with no parent, so layout attributes on the root view are not applied.
     */
    private val view: View = LayoutInflater.from(context)
        .inflate(if (single) R.layout.view_update_single_dialog else R.layout.view_update_two_dialog, null)

    init {
        setContentView(view)
        view.findViewById<TextView>(R.id.tv_update_sure).setOnClickListener(CustomAlarmDialogClickListener(this, 1))
        // The nullable lookup lets the single-button layout lack tv_update_cancel; the confirm,
        // title and content views are looked up non-null and must exist in both layouts.
        view.findViewById<TextView?>(R.id.tv_update_cancel)?.setOnClickListener(CustomAlarmDialogClickListener(this, 0))
    }

    fun setTitleText(text: String) {
        view.findViewById<TextView>(R.id.tv_update_title).text = text
    }

    fun setContentText(text: String) {
        view.findViewById<TextView>(R.id.tv_update_content).text = text
    }

    fun setConfirmText(text: String) {
        view.findViewById<TextView>(R.id.tv_update_sure).text = text
    }
}
