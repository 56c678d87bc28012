/*
 * Opens a home's room list and adds a room straight into app.server's rooms for home 101. It then
 * checks that a pull-to-refresh brings the room onto the screen.
 */
package com.garnerix.user.ui.home

import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.user.R
import com.google.gson.JsonObject
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Job J17: the room list of a home reloads when pulled (RoomRefreshListener). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RoomRefreshTest {

    @Test
    fun roomAddedElsewhereIsListedAfterAPull() {
        val app = loggedIn()
        app.clickId(com.garnerix.aylahome.R.id.tv_home_name).click("家庭管理").click("我的家").click("房间")
        app.until("the rooms are listed") { shown().contains("客厅") }
        assertFalse(app.shown().contains("书房"))
        // Another member adds a room meanwhile.
        app.server.list("rooms").add(JsonObject().apply {
            addProperty("id", 299); addProperty("homeId", "101"); addProperty("roomName", "书房")
            addProperty("roomIcon", ""); addProperty("rhythmicStatus", 0)
        })
        // autoRefresh() starts the reload as a pull would, with no gesture.
        app.top.findViewById<RefreshLayout>(R.id.refresh_room).autoRefresh()
        // step() runs inside the wait too, so queued reload work runs between checks.
        app.step().until("the new room is listed") { step(); shown().contains("书房") }
    }
}
