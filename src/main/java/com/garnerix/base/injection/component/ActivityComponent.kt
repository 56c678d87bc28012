package com.garnerix.base.injection.component

import android.content.Context
import androidx.lifecycle.LifecycleOwner

/**
 * What the older feature components take from the screen that hosts them: its context and its
 * lifecycle, handed to the presenters they inject.
 */
interface ActivityComponent {
    fun context(): Context
    fun lifecycleProvider(): LifecycleOwner
}
