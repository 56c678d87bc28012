/* Stand-in cloud endpoints (see StandInServer) for adding a device: catalogue, binding and setup methods. */
package com.garnerix.standin;

final class SetupRoutes {
    static void register(StandInServer s) {
    }
}
