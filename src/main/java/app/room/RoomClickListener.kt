/*
 * Handles clicks for room screens, where kind picks the action. Kind 0 toggles a background choice
 * under single selection and records the chosen value on the adapter. Any other kind asks the
 * room-management adapter to delete the given room.
 */
package app.room

import android.view.View
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.SelectBean
import com.garnerix.user.adapter.RoomManageAdapter
import com.garnerix.user.adapter.SelectRoomBackgroundAdapter

class RoomClickListener(val target: Any, val extra: Any, val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val background = target as SelectBean<String>
                val adapter = extra as SelectRoomBackgroundAdapter
                // Read the state first, since the clear below may be unsetting this very item.
                val wasSelected = background.isSelected
                adapter.data.firstOrNull { it.isSelected }?.let { it.isSelected = false }
                // Tapping the already-selected background clears it, leaving nothing selected.
                // Tapping another one moves the selection to it.
                background.isSelected = !wasSelected
                // Deselection leaves selectedBackground null, so the adapter's field always
                // matches the flags.
                adapter.selectedBackground = if (background.isSelected) background.data else null
                // Rebind every item, because both the old and the new selection may have changed.
                adapter.notifyDataSetChanged()
            }
            else -> {
                val adapter = target as RoomManageAdapter
                val roomBean = extra as RoomBean
                adapter.onDeleteClick(roomBean)
            }
        }
    }
}
