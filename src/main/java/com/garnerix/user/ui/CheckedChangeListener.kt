/*
 * Reacts to a compound button's checked state in a way chosen by the type given at construction.
 * Type 0 treats the target as LabsActivity and posts the state to the laboratory switch endpoint.
 * Any other type treats it as LoginActivity and enables the login button only while checked.
 */
package com.garnerix.user.ui

import android.widget.CompoundButton
import com.garnerix.base.ext.requestObservableWithoutLifecycle
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.button.ActionButton
import com.garnerix.user.R
import com.google.gson.JsonObject

class CheckedChangeListener(target: BaseActivity, type: Int) : CompoundButton.OnCheckedChangeListener {
    val type = type
    val target: Any = target

    override fun onCheckedChanged(v: CompoundButton?, isChecked: Boolean) {
        when (type) {
            0 -> (target as LabsActivity).apply {
                val json = JsonObject()
                // Checked sends 1 and unchecked sends 0; the empty callback ignores the response.
                json.addProperty("speed_match_scene", if (isChecked) 1 else 0)
                val body = json.toString().toJsonRequestBody()
                api.switchLaboratory(body)
                    .requestObservableWithoutLifecycle({ })
            }

            else -> {
                (target as LoginActivity).apply {
                    findViewById<ActionButton>(R.id.mLoginBtn).isEnabled = isChecked
                }
            }
        }
    }
}
