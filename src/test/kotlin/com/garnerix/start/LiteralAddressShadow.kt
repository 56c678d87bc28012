package com.garnerix.start

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress

/**
 * On a device only a literal address is numeric (android.net.InetAddresses); Robolectric's shadow
 * resolves any name, so the OSS SDK took "localhost" for an IP
 * (and then asks for "//<key>", which the stand-in's HTTP server refuses). Set in robolectric.properties.
 */
@Implements(className = "libcore.net.InetAddressUtils", minSdk = 29, isInAndroidSdk = false)
class LiteralAddressShadow {
    companion object {
        @JvmStatic
        @Implementation
        fun parseNumericAddressNoThrow(address: String): InetAddress? =
            if (address.all { it.isDigit() || it == '.' } || ':' in address) runCatching { InetAddress.getByName(address) }.getOrNull() else null
    }
}
