/*
 * Stand-in for the Aliyun IoT device-centre SDK's DCErrorCode (served by no registry): why a
 * provisioning step failed.
 */
package com.aliyun.alink.business.devicecenter.base;

public class DCErrorCode {
    public String code;
    public String msg;

    public DCErrorCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
