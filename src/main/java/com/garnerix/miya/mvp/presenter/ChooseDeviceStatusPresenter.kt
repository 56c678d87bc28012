/*
 * Loads a device's template attributes and its touch-panel status entries together, keeps only the
 * attributes whose code is listed in properties, and relabels them with names from the status
 * entries before handing them to the view. The two repository calls are zipped. The success
 * callback therefore sees a two-element list, with the template response at index 0 and the status
 * response at index 1. The kept attributes are the template's own objects and are edited in place.
 */
package com.garnerix.miya.mvp.presenter

import android.text.TextUtils
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.TouchPanelDataBean
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.ChooseDeviceStatusView
import com.garnerix.miya.repository.CategoryRepository
import rx.Observable
import rx.functions.Func2
import javax.inject.Inject

class ChooseDeviceStatusPresenter @Inject constructor() : BasePresenter<ChooseDeviceStatusView>() {
    @Inject
    lateinit var repository: CategoryRepository

    /**
     * 加载DeviceCondition属性形式
     *
     * @param cuId
     * @param deviceId
     * @param oemModel
     * @param properties 需要保留的属性code
     */
    fun loadFunction(cuId: Int?, deviceId: String?, oemModel: String?,properties:List<String>?) {
        // oemModel must be non-null here, since the template is looked up by it alone.
        val deviceProperty =
            repository.fetchDeviceTemplate(oemModel!!)
        val tuyaProperty: Observable<ArrayList<BaseResp<*>>> =
            Observable.zip(
                deviceProperty,
                repository.getALlTouchPanelDeviceInfo(
                    cuId,
                    deviceId
                ),
                Func2<BaseResp<*>, BaseResp<*>, ArrayList<BaseResp<*>>> { o, o2 -> arrayListOf(o, o2) }
            )
        tuyaProperty.let {
            request(it, { o ->
                val deviceTemplateBean = (o?.get(0)?.data as DeviceTemplateBean?)
                val deviceStatusBeans = o?.get(1)?.data as List<TouchPanelDataBean?>
                val attributesBeans = arrayListOf<DeviceTemplateBean.AttributesBean>()
                //只保留properties中的属性
                properties!!.forEach {   deviceTemplateBean!!.attributes.forEach { attributes ->  run {
                if(it==attributes.code){
                    attributesBeans.add(attributes)
                }
                }
                } }
                attributesBeans.forEach { templateProperty ->
                    deviceStatusBeans.forEach { statusProperty ->
                       statusProperty!!.let {
                           // A nickName entry whose propertyName equals the attribute code
                           // replaces that attribute's displayName. If several entries match, the
                           // last one in the status list wins.
                           if ("nickName" == statusProperty.propertyType) {
                               if (TextUtils.equals(
                                       templateProperty.code,
                                       statusProperty.propertyName
                                   )
                               ) {
                                   templateProperty.displayName = statusProperty.propertyValue
                               }
                           }
                           if ("Words" == statusProperty.propertyType) {
                               // Words entries only touch the attribute with this code: each of
                               // its values whose value equals propertyName takes propertyValue as
                               // its displayName.
                               if ("KeyValueNotification.KeyValue" == templateProperty.code) {
                                   templateProperty.value?.forEach { value -> if (TextUtils.equals(value.value,statusProperty.propertyName)) value.displayName=statusProperty.propertyValue }
                               }

                           }
                       }
                    }
                }
                mView.showFunctionsuccess(attributesBeans)
            }, {
                mView.showFunctionFail("${it?.message}")
            })
        }
    }
}
