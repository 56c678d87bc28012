package com.garnerix.aylahome.ui

import com.garnerix.base.ext.toast

/**
 * Failure of the group-detail lookup when a group action is tapped: no editor opens, and the
 * error text is shown when there is one.
 */
data object ModifyActionDismissCallback : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.isNotEmpty()) it.toast()
    }
}
