package com.garnerix.user.mvp

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garnerix.user.bean.CityBean
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.ThreadUtils

class LocationViewModel : ViewModel() {

    private val mutableCity = MutableLiveData<CityBean>()

    /**
     * Exposes the same instance as mutableCity, so anything holding city can also set its value.
     */
    val city: MutableLiveData<CityBean> = mutableCity

    /**
     * Loads the region tree on a background thread; the result arrives through [city].
     */
    fun getAllRegion() {
        ThreadUtils.executeByIo(GetAllRegionTask())
    }

    // Parses the bundled region list off the main thread and publishes it to mutableCity
    inner class GetAllRegionTask: ThreadUtils.SimpleTask<Any>() {
        override fun doInBackground(): Any? {
            val json = ResourceUtils.readAssets2String("region.json", "UTF-8")
            return GsonUtils.fromJson(json, CityBean::class.java)
        }

        override fun onSuccess(result: Any?) {
            val cityBean: CityBean? = result as CityBean?
            cityBean?.let {
                // Setting value directly is allowed here because SimpleTask delivers onSuccess on
                // the main thread. A null parse result leaves the previous value unchanged.
                mutableCity.value = it
            }
        }

    }

}
