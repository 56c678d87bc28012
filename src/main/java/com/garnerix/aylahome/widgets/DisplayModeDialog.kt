/*
 * Lets the user pick one of three display modes from a bottom dialog and reports the choice. The
 * caller sets title, deviceType, showDevice, displayMode and listener before the view is created,
 * because onViewCreated reads them once. It uses them to set the labels, choose which option rows
 * are visible and mark the starting selection. Tapping tvUse, tvDevice or tvAll only changes
 * displayMode and the check marks. Nothing is reported until tvConfirm passes the code and the
 * shown label to listener and closes the dialog; tvCancel closes it without calling listener.
 */
package com.garnerix.aylahome.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garnerix.aylahome.R
import com.garnerix.base.bean.DisplayModeEnum
import com.garnerix.base.bean.PurposeDeviceType
import com.garnerix.base.ext.setVisible

class DisplayModeDialog : DialogFragment() {

    /**
     * Shown in tvTitle; null leaves the title empty.
     */
    var title: String? = null

    /**
     * Read only for the infrared and default device types, where it decides whether the
     * group_show_device row is visible.
     */
    var showDevice: Boolean = false

    var listener: OnSelectedListener? = null

    /**
     * Holds the pending choice: set by the caller as the starting mode, overwritten by each option
     * tap and sent on confirm.
     */
    var displayMode: Int? = DisplayModeEnum.SHOW_DEVICE.code

    private val displayModeList = arrayListOf<Int>()

    /**
     * Chooses the label set and visible rows in onViewCreated; any value other than
     * GATEWAY_SOURCE_DEVICE and INFRARED_SOURCE_DEVICE gets the switch labels.
     */
    var deviceType: PurposeDeviceType = PurposeDeviceType.SWITCH_SOURCE_DEVICE

    /**
     * Marks exactly one option's check icon and label as selected according to the code; null or
     * any other code leaves all six views as they were. It uses requireView, so it throws if
     * called before onCreateView has returned a view or after that view is destroyed.
     */
    fun updateSelection(displayMode: Int?) {
        if (displayMode == DisplayModeEnum.SHOW_PURPOSE.code) {
            requireView().findViewById<ImageView>(R.id.ivCheckUse).isSelected = true
            requireView().findViewById<ImageView>(R.id.ivCheckDevice).isSelected = false
            requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected = false
            requireView().findViewById<TextView>(R.id.tvUse).isSelected = true
            requireView().findViewById<TextView>(R.id.tvDevice).isSelected = false
            requireView().findViewById<TextView>(R.id.tvAll).isSelected = false

        } else if (displayMode == DisplayModeEnum.SHOW_DEVICE.code) {
            requireView().findViewById<ImageView>(R.id.ivCheckUse).isSelected = false
            requireView().findViewById<ImageView>(R.id.ivCheckDevice).isSelected = true
            requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected = false
            requireView().findViewById<TextView>(R.id.tvUse).isSelected = false
            requireView().findViewById<TextView>(R.id.tvDevice).isSelected = true
            requireView().findViewById<TextView>(R.id.tvAll).isSelected = false

        } else if (displayMode == DisplayModeEnum.SHOW_ALL.code) {
            requireView().findViewById<ImageView>(R.id.ivCheckUse).isSelected = false
            requireView().findViewById<ImageView>(R.id.ivCheckDevice).isSelected = false
            requireView().findViewById<ImageView>(R.id.ivCheckAll).isSelected = true
            requireView().findViewById<TextView>(R.id.tvUse).isSelected = false
            requireView().findViewById<TextView>(R.id.tvDevice).isSelected = false
            requireView().findViewById<TextView>(R.id.tvAll).isSelected = true
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_home_display_mode, container, false)
    }

    /**
     * Turns the dialog into a sheet anchored to the bottom, full width and as tall as its content,
     * with the DialogAnimationBottom animation, and lets a tap outside the dialog cancel it.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.decorView.setPadding(0, 0, 0, 0)

            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.windowAnimations = R.style.DialogAnimationBottom
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.setBackgroundDrawable(ColorDrawable())
        }
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvTitle).text = title

        // Gateway hides the purpose row and always shows the device and all rows. Infrared hides
        // the all row and leaves tvAll's text as the layout has it. Other types show the purpose
        // and all rows, with the device row following showDevice.
        when (deviceType) {
            PurposeDeviceType.GATEWAY_SOURCE_DEVICE -> {
                requireView().findViewById<TextView>(R.id.tvDevice).text = "仅展示网关"
                requireView().findViewById<TextView>(R.id.tvUse).text = "仅展示按键"
                requireView().findViewById<TextView>(R.id.tvAll).text = "展示网关和按键"
                requireView().findViewById<View>(R.id.group_show_purpose)
                    .setVisible(false)
                requireView().findViewById<View>(R.id.group_show_device)
                    .setVisible(true)
                requireView().findViewById<View>(R.id.group_show_all)
                    .setVisible(true)
            }
            PurposeDeviceType.INFRARED_SOURCE_DEVICE -> {
                requireView().findViewById<TextView>(R.id.tvDevice).text = "隐藏添加的设备"
                requireView().findViewById<TextView>(R.id.tvUse).text = "展示添加的设备"
                requireView().findViewById<View>(R.id.group_show_purpose)
                    .setVisible(true)
                requireView().findViewById<View>(R.id.group_show_device)
                    .setVisible(showDevice)
                requireView().findViewById<View>(R.id.group_show_all)
                    .setVisible(false)
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tvDevice).text = "仅展示开关"
                requireView().findViewById<TextView>(R.id.tvUse).text = "仅展示按键"
                requireView().findViewById<TextView>(R.id.tvAll).text = "展示开关和按键"
                requireView().findViewById<View>(R.id.group_show_purpose)
                    .setVisible(true)
                requireView().findViewById<View>(R.id.group_show_device)
                    .setVisible(showDevice)
                requireView().findViewById<View>(R.id.group_show_all)
                    .setVisible(true)
            }
        }

        // Runs after the labels and visibility are set so the starting mode appears checked when
        // the dialog opens.
        updateSelection(displayMode)

        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // 回传当前选中的模式及其文案
            val selectedText = when (displayMode) {
                DisplayModeEnum.SHOW_PURPOSE.code -> requireView().findViewById<TextView>(R.id.tvUse).text
                DisplayModeEnum.SHOW_ALL.code -> requireView().findViewById<TextView>(R.id.tvAll).text
                else -> requireView().findViewById<TextView>(R.id.tvDevice).text
            }
            // A null displayMode sends nothing but still closes the dialog; choosing tvAll in the
            // default type sends SHOW_ALL's code with tvAll's label.
            displayMode?.let { listener?.onSelected(it, selectedText.toString()) }
            dismiss()
        }

        // Option taps only update the pending mode and the marks; the listener is not called until
        // confirm.
        requireView().findViewById<TextView>(R.id.tvUse).setOnClickListener {
            displayMode = DisplayModeEnum.SHOW_PURPOSE.code
            updateSelection(displayMode)
        }
        requireView().findViewById<TextView>(R.id.tvDevice).setOnClickListener {
            displayMode = DisplayModeEnum.SHOW_DEVICE.code
            updateSelection(displayMode)
        }
        requireView().findViewById<TextView>(R.id.tvAll).setOnClickListener {
            displayMode = DisplayModeEnum.SHOW_ALL.code
            updateSelection(displayMode)
        }
    }


    /**
     * 显示模式选择回调
     */
    interface OnSelectedListener {
        /**
         * displayCode is the chosen DisplayModeEnum code; displayName is the text of that option's
         * label at confirm time.
         */
        fun onSelected(displayCode: Int, displayName: String)
    }

    companion object {

        val defaultCode = 0
    }
}
