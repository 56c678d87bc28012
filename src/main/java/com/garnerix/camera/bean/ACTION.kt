package com.garnerix.camera.bean

//云台转向 1.左 2.上 3.右 4.下
enum class ACTION(val code: Int) {
    /**
     * STOP uses code 0, outside the 1–4 turn directions listed above.
     */
    STOP(0),
    LEFT(1),
    UP(2),
    RIGHT(3),
    DOWN(4),
}
