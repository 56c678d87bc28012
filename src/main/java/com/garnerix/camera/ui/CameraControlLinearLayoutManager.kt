/*
 * LinearLayoutManager whose canScrollVertically always returns false, so the RecyclerView using it
 * cannot scroll vertically.
 */
package com.garnerix.camera.ui

import androidx.recyclerview.widget.LinearLayoutManager

class CameraControlLinearLayoutManager(activity: CameraControlActivity) : LinearLayoutManager(activity) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
