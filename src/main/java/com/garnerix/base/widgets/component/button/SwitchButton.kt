package com.garnerix.base.widgets.component.button

import android.content.Context
import android.util.AttributeSet

/**
 * The app's switch, the kyleduo SwitchButton (its ksw* attributes apply).
 */
open class SwitchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : com.kyleduo.switchbutton.SwitchButton(context, attrs)
