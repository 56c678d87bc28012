/*
 * Converts a flow of home-member lists into a flow of booleans that says whether the activity's
 * user is an owner or member.
 */
package com.garnerix.aylahome.ui

import com.garnerix.base.bean.HomeUserBean
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(InternalCoroutinesApi::class)
internal class RoleMapFlow(
    private val flow: Flow<ArrayList<HomeUserBean>>,
    private val activity: AdvancedFunctionActivity
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // RoleMatcher emits one boolean for each list, and nothing runs until collect is called.
        flow.collect(RoleMatcher(collector, activity))
    }
}
