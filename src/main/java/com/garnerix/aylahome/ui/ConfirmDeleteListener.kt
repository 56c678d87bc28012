/*
 * Keeps the dialog and SceneSettingActivity for one confirm click, and reads the rule id from the
 * activity only when the click comes.
 */
package com.garnerix.aylahome.ui

import android.app.Dialog
import android.view.View

/**
 * 移除场景的确认按钮：关闭对话框并删除当前场景，删除结果由 SceneSettingView 回调处理。
 */
class ConfirmDeleteListener(
    private val dialog: Dialog,
    private val activity: SceneSettingActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.presenter.deleteScene(activity.ruleEngineBean.ruleId)
    }
}
