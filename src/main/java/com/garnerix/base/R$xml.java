/*
 * Int ID of the single XML resource, for code that loads it with Resources.getXml.
 */
package com.garnerix.base;

public final class R$xml {
    public static final int network_security_config = 2132017153;

    private R$xml() {
    }
}
