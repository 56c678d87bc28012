/*
 * Shows and changes the speed_match_scene lab setting. fetchData reads the stored status and sets
 * the switch without firing its listener. Each change the user makes posts the new value as 1 or
 * 0. A successful post runs SwitchQuickSceneCallback, which only shows a toast.
 */
package com.garnerix.user.ui

import android.os.Bundle
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestObservableWithDefaults
import com.garnerix.base.ext.requestObservableWithoutLifecycleWithDefaults
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.item.SwitchItemView
import com.garnerix.user.service.ApiService
import com.google.gson.JsonObject

class LabsActivity : BaseActivity() {

    /**
     * 用户服务接口
     */
    internal val api by lazy {
        NetWork.getInstance().createService(ApiService::class.java)
    }

    override fun fetchData() {
        api.getLaboratoryStatus().requestObservableWithoutLifecycleWithDefaults({
            val switchItemView = findViewById<SwitchItemView>(com.garnerix.user.R.id.switch_quick_scene)
            // The response data is treated as a map keyed by setting name.
            val value = it.data as Map<*, *>
            // If the key is missing the value is null, so status == 1 is false and the switch
            // shows off; any number other than 1 also shows off.
            val status = value["speed_match_scene"] as Int?
            switchItemView.setCheckedImmediatelyNoEvent(status == 1)
        })
    }

    override fun getLayoutId() = com.garnerix.user.R.layout.activity_labs

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<SwitchItemView>(com.garnerix.user.R.id.switch_quick_scene).setOnCheckedChangeListener { _, isChecked ->
            // The switch sends speed_match_scene as 1 when turned on and 0 when turned off.
            val body = JsonObject().apply { addProperty("speed_match_scene", if (isChecked) 1 else 0) }
            // The success handler is the shared SwitchQuickSceneCallback object, not a new lambda.
            api.switchLaboratory(body.toString().toJsonRequestBody())
                .requestObservableWithDefaults(this, success = SwitchQuickSceneCallback)
        }
    }

    companion object

}
