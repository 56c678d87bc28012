/*
 * Declares a Dagger component scoped with PerComponentScope that gets its bindings from
 * CategoryModule and from an ActivityComponent it depends on. Its builder must be given that
 * ActivityComponent before build.
 */
package com.garnerix.goods.injection.component

import com.garnerix.base.injection.PerComponentScope
import com.garnerix.base.injection.component.ActivityComponent
import com.garnerix.mall.ui.fragment.IntelligenceControlFragment
import com.garnerix.miya.fragment.AutoRunFragment
import com.garnerix.miya.fragment.HomeFragment
import com.garnerix.miya.fragment.OneKeyFragment
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.ui.ChooseDeviceActivity
import com.garnerix.miya.ui.ChooseDeviceStatusActivity
import com.garnerix.miya.ui.DeviceAddCategoryActivity
import com.garnerix.miya.ui.FunctionSetSingleChooseFragment
import com.garnerix.miya.ui.SubHongyanGuideActivity

import dagger.Component

/**
 * description: 品类包
 *
 */
@PerComponentScope
@Component(dependencies = [ActivityComponent::class], modules = [CategoryModule::class])
interface CategoryComponent {

    fun inject(activity: ChooseDeviceActivity)
    fun inject(activity: DeviceAddCategoryActivity)
    fun inject(activity: FunctionSetSingleChooseFragment)
    fun inject(activity: HomeFragment)
    fun inject(activity: SubHongyanGuideActivity)
    fun inject(activity: IntelligenceControlFragment)
    fun inject(autoRunFragment: AutoRunFragment)
    fun inject(oneKeyFragment: OneKeyFragment)
    fun inject(activity: ChooseDeviceStatusActivity)

}
