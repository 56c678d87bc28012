/*
 * Stand-in for the Aliyun IoT device-centre SDK's ProvisionStatus (served by no registry): a
 * progress step reported while provisioning.
 */
package com.aliyun.alink.business.devicecenter.api.add;

public class ProvisionStatus {
}
