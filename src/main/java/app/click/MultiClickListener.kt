/*
 * Routes clicks from many unrelated lists, dialogs and screens through one listener. The caseId
 * fixed at construction decides how item, adapter and holder are cast and what the click does, so
 * those three names do not describe their contents in every case. Most cases flip a selection flag
 * on a row model and ask the owning adapter to redraw only the affected rows. Others close a
 * dialog and hand off to the owning screen, start an activity, or finish one with a result. Any
 * caseId without its own branch falls into the login branch.
 */
package app.click

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.garnerix.aylahome.adapter.AddGroupDeviceAdapter
import com.garnerix.aylahome.adapter.BatchUpgradeGatewayAdapter
import com.garnerix.aylahome.adapter.BatchUpgradingAdapter
import com.garnerix.aylahome.adapter.SelectIconAdapter
import com.garnerix.aylahome.adapter.SwitchKeyUsageAdapter
import com.garnerix.aylahome.ui.bluetooth.SetNetworkActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkingActivity
import com.garnerix.aylahome.ui.group.GroupDeviceManagerActivity
import com.garnerix.aylahome.ui.group.SwitchGroupUseSettingActivity
import com.garnerix.aylahome.ui.push.MessageFragment
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.bean.DeviceUseBean
import com.garnerix.base.bean.HomeUserBean
import com.garnerix.base.bean.PushRecordBean
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.SelectBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.bean.UserInfo
import com.garnerix.base.common.SelectRoomAdapter
import com.garnerix.base.common.SelectWeekdayAdapter
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.SwipeLayout
import com.garnerix.camera.R
import com.garnerix.camera.adapter.AlarmRecordListAdapter
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.ui.fragment.FavoriteFragment
import com.garnerix.user.adapter.MemberAdapter
import com.garnerix.user.common.LoginHelper
import com.garnerix.user.ui.RoomManageActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yanzhenjie.recyclerview.SwipeRecyclerView

/**
 * Holds the three payload objects untyped; every branch of onClick casts them, so a wrong type or
 * caseId only fails, with a ClassCastException, when the view is clicked.
 */
class MultiClickListener private constructor(
    val caseId: Int,
    val item: Any?,
    val adapter: Any?,
    val holder: Any?
) : View.OnClickListener {

    /**
     * Argument order for list rows is row model, view holder, quick adapter; they are stored as
     * item, holder and adapter.
     */
    constructor(
        item: Any?,
        holder: BaseViewHolder,
        adapter: BaseQuickAdapter<*, *>,
        caseId: Int
    ) : this(caseId, item, adapter, holder)

    /**
     * Takes the slots untyped so dialogs, screens or plain values can be passed; argument order is
     * item, adapter, holder.
     */
    constructor(
        item: Any?,
        adapter: Any?,
        holder: Any?,
        caseId: Int
    ) : this(caseId, item, adapter, holder)

    /**
     * Fixes caseId to 9 and stores the room adapter in item and the room in adapter, which is the
     * layout branch 9 casts back.
     */
    constructor(holder: BaseViewHolder, selectRoomAdapter: SelectRoomAdapter, room: RoomBean) : this(
        9,
        selectRoomAdapter,
        room,
        holder
    )

    override fun onClick(view: View) {
        when (caseId) {
            // Multi-select toggle: flips the row's flag and redraws only the clicked row.
            0 -> {
                val deviceBean = item as SelectBean<*>
                val addGroupDeviceAdapter = adapter as AddGroupDeviceAdapter
                val baseViewHolder = holder as BaseViewHolder
                deviceBean.isSelected = !deviceBean.isSelected
                addGroupDeviceAdapter.notifyItemChanged(baseViewHolder.adapterPosition)
            }

            // Here item holds the child adapter and adapter holds the row's BatchUpgradeInfo.
            1 -> {
                val childAdapter = item as BatchUpgradeGatewayAdapter.ChildAdapter
                val model = adapter as BatchUpgradeInfo
                val baseViewHolder = holder as BaseViewHolder
                // When the child adapter's disabled flag is false the row cannot be picked, and a toast says why
                // depending on the gateway type.
                val isInUpgrading = childAdapter.disabled
                if (!isInUpgrading) {
                    // Which toast shows depends on the gateway kind; a gateway that is neither
                    // kind shows nothing.
                    when {
                        childAdapter.gateway.isZigbeeGateway() ->
                            showToast("\u68c0\u6d4b\u5230\u8bbe\u5907\u6240\u7ed1\u5b9a\u7684\u7f51\u5173\u7248\u672c\u6709\u66f4\u65b0\uff0c\u8bf7\u5148\u5bf9\u7f51\u5173\u5347\u7ea7")

                        childAdapter.gateway.isZigbeeSubGateway() ->
                            showToast(
                                "\u8bf7\u5148\u5728\"" + childAdapter.gateway.deviceName
                                        + "\"\u64cd\u4f5c\u5347\u7ea7\u7248\u672c\u540e\u518d\u5347\u7ea7\u5f53\u524d\u8bbe\u5907"
                            )
                    }
                } else {
                    model.isSelected = !model.isSelected
                    // The "selected" payload asks the adapter for a partial rebind of the row
                    // rather than a full one.
                    childAdapter.notifyItemChanged(baseViewHolder.adapterPosition, "selected")
                    childAdapter.onChildSelectionChanged(model.isSelected)
                }
            }

            2 -> {
                // The adapter sits in item and the model in adapter; the click is passed on with
                // the row's current adapter position.
                val adapter = item as BatchUpgradingAdapter
                val model = this.adapter as BatchUpgradeInfo
                val baseViewHolder = holder as BaseViewHolder
                adapter.onItemAction(model, baseViewHolder.adapterPosition)
            }

            3 -> {
                val menuBean = item as SelectBean<String>
                val selectIconAdapter = adapter as SelectIconAdapter
                val baseViewHolder = holder as BaseViewHolder
                val isChecked = menuBean.isSelected
                // Single-select: the old index is read before the old pick is cleared, since
                // afterwards no row would match. Example: with row 0 selected, tapping row 2
                // clears row 0, selects row 2 and redraws both rows.
                val lastIndex =
                    selectIconAdapter.data.indexOfFirst { (it as? SelectBean<*>)?.isSelected == true }
                (selectIconAdapter.data.find { (it as? SelectBean<*>)?.isSelected == true } as? SelectBean<*>)?.isSelected =
                    false
                // Uses the flag read before clearing, so tapping the row that was already selected
                // leaves it off and nothing selected.
                menuBean.isSelected = !isChecked
                selectIconAdapter.notifyItemChanged(lastIndex)
                selectIconAdapter.notifyItemChanged(baseViewHolder.adapterPosition)
            }

            // Same single-select rule as case 3, applied to the switch-key usage list with its
            // typed data.
            4 -> {
                val menuBean = item as DeviceUseBean
                val selectIconAdapter = adapter as SwitchKeyUsageAdapter
                val baseViewHolder = holder as BaseViewHolder
                val isChecked = menuBean.isSelected
                val lastIndex =
                    selectIconAdapter.data.indexOfFirst { it.isSelected }
                selectIconAdapter.data.find { it.isSelected }?.isSelected =
                    false
                menuBean.isSelected = !isChecked
                selectIconAdapter.notifyItemChanged(lastIndex)
                selectIconAdapter.notifyItemChanged(baseViewHolder.adapterPosition)
            }


            5 -> {
                // Here item is the name, adapter the activity holding ssid, password and
                // randomKey, and holder the chosen node; all are bundled under the key "data" for
                // the next screen.
                val type = item as String?
                val setNetworkActivity = adapter as SetNetworkActivity
                val subNode = holder as SubNode?
                val data = Bundle()
                data.putString("name", type)
                data.putString("ssid", setNetworkActivity.ssid)
                data.putString("password", setNetworkActivity.password)
                data.putString("setup_token", setNetworkActivity.randomKey)
                data.putParcelable("itemBean", subNode)
                setNetworkActivity.startActivity(
                    IntentExt.createIntent(
                        setNetworkActivity,
                        SetNetworkingActivity::class.java,
                        Pair("data", data)
                    )
                )
            }

            // Passes the dialog, the group name carried in holder and the clicked view to the
            // activity's confirm handler.
            6 -> {
                val dialog = item as CommonDialog
                val activityGroupCreate = adapter as GroupDeviceManagerActivity
                val groupName = holder as String

                activityGroupCreate.onCreateGroupConfirmClick(dialog, groupName, view)
            }

            // Hands the dialog, screen and usage text to a static helper on
            // SwitchGroupUseSettingActivity.
            7 -> {
                val dialog = item as CommonDialog
                val useSettingActivity = adapter as SwitchGroupUseSettingActivity
                val switchUseText = holder as CharSequence
                SwitchGroupUseSettingActivity.confirmRemoveUse(
                    dialog,
                    useSettingActivity,
                    switchUseText,
                    view
                )
            }

            8 -> {
                val commonDialog = item as CommonDialog
                val messageFragment = adapter as MessageFragment
                val messageBean = holder as PushRecordBean
                // Closes the dialog first; a message with favourite status 1 is removed through
                // the favourites path, any other status through the plain one.
                commonDialog.dismiss()
                if (messageBean.messageFavoritesStatus == 1) {
                    messageFragment.deleteFavoriteMessages(listOf(messageBean))
                } else {
                    messageFragment.deleteMessages(listOf(messageBean))
                }
            }

            // Branch reached through the room constructor; the names are rebound so holder,
            // adapter and room hold their real types.
            9 -> {
                val holder = holder as BaseViewHolder
                val adapter = item as SelectRoomAdapter
                val room = this.adapter as RoomBean
                val position = holder.adapterPosition
                // Mode 1 is single choice tracked in selectedPosition, where -1 means none; mode 2
                // toggles freely; any other mode returns the room to the calling activity.
                when (adapter.mode) {
                    1 -> {
                        if (adapter.selectedPosition != -1) {
                            // Example: with room 2 selected, tapping room 4 clears and redraws row
                            // 2, selects row 4 and sets selectedPosition to 4; tapping room 2
                            // again changes nothing, so a pick cannot be undone here.
                            if (adapter.selectedPosition != position) {
                                (adapter.data[adapter.selectedPosition] as RoomBean).isSelected = false
                                adapter.notifyItemChanged(adapter.selectedPosition)
                                if (!room.isSelected) {
                                    room.isSelected = true
                                    adapter.notifyItemChanged(position)
                                    adapter.selectedPosition = position
                                }
                            }
                        } else {
                            if (!room.isSelected) {
                                room.isSelected = true
                                adapter.notifyItemChanged(position)
                                adapter.selectedPosition = position
                            }
                        }

                    }

                    2 -> {
                        room.isSelected = !room.isSelected
                        adapter.notifyItemChanged(position)
                    }

                    else -> {
                        val intent = Intent()
                        intent.putExtra("data", room)
                        // The result is set and the activity finished only when the adapter's
                        // context is an Activity; otherwise the click has no effect.
                        adapter.context.let { if (it is Activity) it else null }?.apply {
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }
                    }
                }
            }

            10 -> {
                // Weekdays are multi-select: each tap flips only the clicked day.
                val weekday = item as SelectBean<*>
                val adapter = adapter as SelectWeekdayAdapter
                val holder = holder as BaseViewHolder
                weekday.isSelected = !weekday.isSelected
                adapter.notifyItemChanged(holder.adapterPosition)
            }

            11 -> {
                val itemsList = item as SwipeRecyclerView
                val holder = holder as BaseViewHolder
                val adapter = adapter as AlarmRecordListAdapter
                // The list counts as collapsed only when GONE; an INVISIBLE list is treated as
                // expanded and gets hidden.
                val isCollapsed = itemsList.visibility == View.GONE

                // Expanding sets the status label, turns the arrow to 0 degrees and shows the
                // list; the else branch does the reverse with 180 degrees.
                if (isCollapsed) {
                    val statusText = "\u6536\u8d77"

                    holder.setText(R.id.tv_status, statusText)
                    adapter.rotateImage(
                        holder.getView<ImageView>(R.id.iv_arrow),
                        0f
                    )

                    itemsList.visibility = View.VISIBLE
                } else {
                    val statusText = "\u5c55\u5f00"

                    holder.setText(R.id.tv_status, statusText)
                    adapter.rotateImage(
                        holder.getView<ImageView>(R.id.iv_arrow),
                        180f
                    )

                    itemsList.visibility = View.GONE
                }

            }

            12 -> {
                val fragment = item as FavoriteFragment
                val point = adapter as IpcPoint
                val dialog = holder as CommonDialog
                var success = 0
                val cameraControlDelegate = fragment.cameraControlDelegate
                // A missing delegate counts as result 0, and only a result of 1 is success.
                val deleteResult = cameraControlDelegate?.preDel(point.index) ?: 0
                if (deleteResult == 1) {
                    success = 1
                }
                // On success the location is removed and the dialog closed inside the activity's
                // launchUI block, so fragment.activity must be a CameraControlActivity; on failure
                // the dialog stays open and a toast is shown.
                if (success != 0) {
                    (fragment.activity as CameraControlActivity).launchUI {
                        fragment.removeLocation(point)
                        dialog.dismiss()
                    }
                } else {
                    showCustomToast("\u5220\u9664\u5931\u8d25", null)
                }
            }

            13 -> {
                val user = item as HomeUserBean
                val memberHolder = holder as BaseViewHolder
                val dataAdapter = adapter as MemberAdapter
                // The owner role is refused with a toast and never reaches the adapter's delete
                // handler.
                if (user.isOwnerRole()) {
                    showToast("\u5bb6\u5ead\u4e3b\u4eba\u4e0d\u80fd\u5220\u9664")
                    // slide the swiped item back to its closed position
                    val swipeLayout = memberHolder.itemView
                        .findViewById<SwipeLayout>(com.garnerix.user.R.id.swipeLayout)
                    val dragHelper = swipeLayout.dragHelper
                    // The slide only happens when the layout has a drag helper; invalidate
                    // requests the redraw that shows the movement.
                    if (dragHelper != null) {
                        dragHelper.smoothSlideViewTo(swipeLayout.contentView, 0, 0)
                        swipeLayout.invalidate()
                    }
                } else {
                    dataAdapter.onDeleteClick(user)
                }
            }

            14 -> {
                val dialog = item as CommonDialog
                // Passes the dialog, screen, room and clicked view to the static delete helper on
                // RoomManageActivity.
                val roomManageActivity = adapter as RoomManageActivity
                val roomBean = holder as RoomBean
                RoomManageActivity.deleteRoom(dialog, roomManageActivity, roomBean, view)
            }

            else -> {
                // Fallback for every unmatched caseId: closes the dialog, then hands the user info
                // and mobile string to a new LoginHelper.
                val commonDialog = item as CommonDialog
                val data = adapter as UserInfo
                val mobile = holder as String
                commonDialog.dismiss()
                LoginHelper().handleLoginSuccess(data, mobile)
            }
        }
    }
}
