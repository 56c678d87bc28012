package com.garnerix.base.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 家庭设备分页列表（旧版接口），同 DevicePageBean
 * </pre>
 */
public class DeviceListBean implements Serializable {
    private int currentPage;
    private int totalPages;
    private List<DevicesBean> devices;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public static class DevicesBean implements Serializable {
        private String deviceId;
        private String deviceName;
        private String nickname;
        private String iconUrl;
        //--设备状态 ONLINE / OFFLINE
        private String deviceStatus;
        //--0 Ayla，1 阿里
        private int cuId;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public int getCuId() {
            return cuId;
        }
    }
}
