package com.garnerix.base.widgets;

import com.garnerix.base.bean.DeviceBean;

public class TempUtils {
    public static boolean isDeviceOn(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return false;
        }
        // Null gives false; otherwise needGateway must be 0 and productType 1.
        return (deviceBean.getNeedGateway() == 0 && deviceBean.getProductType() == 1);
    }
}
