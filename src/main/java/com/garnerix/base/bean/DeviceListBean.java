/*
 * Holds one page of a home's device list together with its paging position. The page class has
 * only getters and no constructor arguments, so its fields can be filled only by reflection, as a
 * JSON deserializer does. DevicesBean likewise offers just two setters, for deviceName and
 * deviceCategory. It implements MultiItemEntity by returning the stored itemType, letting a list
 * adapter choose a row layout per device.
 */
package com.garnerix.base.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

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
    /**
     * There is no default list, so devices is null when the data leaves it out. The paging ints
     * default to 0, so a page carrying neither reads as page 0 of 0.
     */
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

    public static class DevicesBean implements Serializable, MultiItemEntity {
        private String deviceId;
        private String deviceName;
        private String nickname;
        private String iconUrl;
        //--设备状态 ONLINE / OFFLINE
        private String deviceStatus;
        //--0 Ayla，1 阿里
        private int cuId;
        private String deviceCategory;
        private String oemModel;
        private String purposeName;
        private int deviceUseType;
        private int hasH5;
        private int connectTypeId;
        /**
         * With no setter, itemType stays 0 unless the data supplies it, so every row shares the
         * type-0 layout by default.
         */
        private int itemType;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        /**
         * deviceName is one of two fields that can be changed after loading; the other is
         * deviceCategory.
         */
        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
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

        public String getDeviceCategory() {
            return deviceCategory;
        }

        public void setDeviceCategory(String deviceCategory) {
            this.deviceCategory = deviceCategory;
        }

        public String getOemModel() {
            return oemModel;
        }

        public String getPurposeName() {
            return purposeName;
        }

        public int getDeviceUseType() {
            return deviceUseType;
        }

        public int getHasH5() {
            return hasH5;
        }

        public int getConnectTypeId() {
            return connectTypeId;
        }

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
