package com.garnerix.aylahome.fragment

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.garnerix.aylahome.ui.ChooseConditionsActivity
import com.garnerix.base.common.AppData

/**
 * Request codes of the navigation results the scenes tab sets.
 */
object RERequestCodeIntelligence {
    /** A new rule (scene) is asked for: the rule editor opens at the choice of its type. */
    const val ruleEngine = 1
}

/**
 * Hands a navigation request of the scenes tab to the screen that serves it; [data], when given,
 * goes along as that screen's extras.
 */
fun Fragment.setNavResult(requestCode: Int, data: Bundle?) {
    when (requestCode) {
        RERequestCodeIntelligence.ruleEngine -> {
            // The counter is reset to 0 before ChooseConditionsActivity opens.
            AppData.counter = 0
            startActivity(Intent(requireActivity(), ChooseConditionsActivity::class.java).apply {
                data?.let { putExtras(it) }
            })
        }
    }
}
