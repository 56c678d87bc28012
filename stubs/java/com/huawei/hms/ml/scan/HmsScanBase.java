/*
 * Stand-in for Huawei HMS Scan Kit's HmsScanBase: only the barcode format constant the project
 * passes (QR code).
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
}
