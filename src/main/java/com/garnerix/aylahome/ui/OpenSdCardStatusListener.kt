/*
 * Runs loadSdCardStatus on the main dispatcher in the activity's lifecycleScope whenever invoked,
 * and ignores the Boolean.
 */
package com.garnerix.aylahome.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class OpenSdCardStatusListener(
    private val activity: AdvancedFunctionActivity
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        // The coroutine is cancelled once the activity's lifecycle is destroyed.
        activity.lifecycleScope.launch(
            context = Dispatchers.Main,
            block = { loadSdCardStatus(null, activity) }
        )
    }

}
