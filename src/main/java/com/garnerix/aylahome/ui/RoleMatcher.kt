package com.garnerix.aylahome.ui

import com.garnerix.base.bean.HomeUserBean
import kotlinx.coroutines.flow.FlowCollector

internal class RoleMatcher(
    private val collector: FlowCollector<Boolean>,
    private val activity: AdvancedFunctionActivity
) : FlowCollector<ArrayList<HomeUserBean>> {
    override suspend fun emit(value: ArrayList<HomeUserBean>) {
        // Looks up the current user among the home members; unknown users get no rights
        val bean = value.firstOrNull { it.phoneNumber == activity.phone.value }
        // Emits exactly one Boolean per member list; an empty list or unmatched phone emits false.
        collector.emit(bean?.isRoleTypeOwnerOrMember ?: false)
    }
}
