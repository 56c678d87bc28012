/*
 * Completes a nickname save: shows a toast, returns the new name with RESULT_OK and finishes the
 * nickname screen.
 */
package com.garnerix.user.ui

import android.app.Activity
import android.content.Intent

import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.showToast

/**
 * 修改用户信息的回调
 */
internal class SaveNicknameCallback(
    private val name: String,
    private val activity: ModifyNicknameActivity
) :
    Function1<BaseResp<*>, Unit> {

    override fun invoke(resp: BaseResp<*>) {
        showToast("修改成功")
        // Uses the same "name" key the screen reads on entry.
        val data = Intent().putExtra("name", name)
        activity.setResult(Activity.RESULT_OK, data)
        activity.finish()
    }
}
