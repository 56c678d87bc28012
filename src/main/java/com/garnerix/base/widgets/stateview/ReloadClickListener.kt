/*
 * Forwards a click on a state view's retry control to the StateConstraintLayout's reloadListener,
 * if one is set; every type value takes this same action.
 */
package com.garnerix.base.widgets.stateview

import android.view.View

internal class ReloadClickListener(
    private val layout: StateConstraintLayout, private val type: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            StateConstraintLayout.DEFAULT_KEY -> {
                //将错误事件回调给调用者
                layout.reloadListener?.onReload()
            }
            1 -> layout.reloadListener?.onReload()
            else -> layout.reloadListener?.onReload()
        }
    }
}
