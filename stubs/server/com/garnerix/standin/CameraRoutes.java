/* Stand-in cloud endpoints (see StandInServer) for the IP camera: cloud, setup, recordings and alarms. */
package com.garnerix.standin;

final class CameraRoutes {
    static void register(StandInServer s) {
    }
}
