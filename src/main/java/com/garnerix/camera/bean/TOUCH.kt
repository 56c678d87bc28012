/*
 * Names nine touch phases and modes, from NONE and DOWN through SCALING, TRANSLATION and CONTROL.
 */
package com.garnerix.camera.bean

enum class TOUCH {
    NONE,
    DOWN,
    POINTER_DOWN,
    POINTER_UP,
    MOVE,
    UP,
    SCALING,
    TRANSLATION,
    CONTROL
}
