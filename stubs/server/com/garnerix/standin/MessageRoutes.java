/* Stand-in cloud endpoints (see StandInServer) for push notices and the message centre. */
package com.garnerix.standin;

final class MessageRoutes {
    static void register(StandInServer s) {
    }
}
