/* Stand-in cloud endpoints (see StandInServer) for the main screen: homes, rooms, the device list, groups and counts it loads. */
package com.garnerix.standin;

final class MainRoutes {
    static void register(StandInServer s) {
    }
}
