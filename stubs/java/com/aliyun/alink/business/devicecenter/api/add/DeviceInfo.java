/*
 * Stand-in for the Aliyun IoT device-centre SDK's DeviceInfo (served by no registry): the device
 * to provision (product key, link type) and, once provisioned, its device id.
 */
package com.aliyun.alink.business.devicecenter.api.add;

public class DeviceInfo {
    public String productKey;
    public String linkType;
    public String deviceId;
}
