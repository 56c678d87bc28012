/* Stand-in cloud endpoints (see StandInServer) for firmware upgrades and the app's own update. */
package com.garnerix.standin;

final class OtaRoutes {
    static void register(StandInServer s) {
    }
}
