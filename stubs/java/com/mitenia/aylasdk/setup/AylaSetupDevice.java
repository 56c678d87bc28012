/*
 * Stand-in for the Ayla device SDK (renamed com.mitenia.aylasdk, served by no registry): AylaSetupDevice,
 * a device being set up, as its status reports it.
 */
package com.mitenia.aylasdk.setup;

import com.mitenia.aylasdk.AylaDevice;

public class AylaSetupDevice extends AylaDevice {
}
