/*
 * Static checks on device beans; both return false for null input.
 */
package com.garnerix.base.widgets;

import com.garnerix.base.bean.DeviceBean;
import com.garnerix.base.bean.DeviceListBean;

public class TempUtils {
    public static boolean isDeviceOn(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return false;
        }
        // On only when the device needs no gateway and its product type is 1.
        return (deviceBean.getNeedGateway() == 0 && deviceBean.getProductType() == 1);
    }

    public static boolean isDeviceGateway(DeviceListBean.DevicesBean devicesBean) {
        // 网关的 connectTypeId 为 1（同绑定网关列表）
        return null != devicesBean && devicesBean.getConnectTypeId() == 1;
    }
}
