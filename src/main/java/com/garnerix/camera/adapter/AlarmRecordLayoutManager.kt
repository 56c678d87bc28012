/*
 * Vertical linear layout whose own scrolling is switched off, used for each day's inner alarm
 * list.
 */
package com.garnerix.camera.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class AlarmRecordLayoutManager(context: Context?) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
