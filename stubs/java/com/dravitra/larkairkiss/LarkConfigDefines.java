/*
 * Stand-in for the one-click Wi-Fi (AirKiss / EasyConfig) library (renamed com.dravitra.larkairkiss,
 * served by no registry; LarkSmartConfigManager itself is in the project): the protocol choices and
 * result codes.
 */
package com.dravitra.larkairkiss;

public class LarkConfigDefines {
    public enum LarkSmartConfigType {
        LarkSmartConfigTypeForAirKiss,
        LarkSmartConfigTypeForEasy,
        LarkSmartConfigTypeForAirkissEasy
    }

    public enum LarkResutCode {
        LarkResutCodeSuccess(0),
        LarkResutCodeTimeout(2);

        public final int value;

        LarkResutCode(int value) {
            this.value = value;
        }
    }
}
