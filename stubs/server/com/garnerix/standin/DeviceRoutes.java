/* Stand-in cloud endpoints (see StandInServer) for device pages and control, lighting, wall switches and groups. */
package com.garnerix.standin;

final class DeviceRoutes {
    static void register(StandInServer s) {
    }
}
