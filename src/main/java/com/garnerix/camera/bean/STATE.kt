/*
 * Lists seven states, OFFLINE through TIMEOUT; their ordinals follow this declaration order.
 */
package com.garnerix.camera.bean

enum class  STATE{
    OFFLINE,
    ONLINE,
    PLAY,
    SLEEP,
    FAILURE,
    NOTALLOW,
    TIMEOUT

}
