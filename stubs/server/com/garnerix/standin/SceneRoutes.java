/* Stand-in cloud endpoints (see StandInServer) for scenes: one-key scenes and automations. */
package com.garnerix.standin;

final class SceneRoutes {
    static void register(StandInServer s) {
    }
}
