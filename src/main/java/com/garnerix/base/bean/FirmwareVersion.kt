/*
 * Firmware version per device dsn; the gateway check matches one exact pid string.
 */
package com.garnerix.base.bean

data class FirmwareVersion(var dsn: String, var firmwareVersion: String?, var pid: String) {
    fun isZbgwGateway(): Boolean {
        return pid == "ZBGW0-A000003"
    }
}
