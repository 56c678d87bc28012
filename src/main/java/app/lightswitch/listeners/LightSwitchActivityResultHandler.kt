/*
 * Applies results returned to LightSwitchActivity, and the constructor's type decides how each
 * result is read. Type 0 turns a returned group into a GroupBean, adds it to the activity's
 * adapter and groupKeys, then refreshes the group list. Any other type copies a returned name and
 * room into the activity's device. The activity must already have adapter, groupKeys and
 * showGroupList ready, and device may be null.
 */
package app.lightswitch.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.GroupDeviceResourceMixedBean

class LightSwitchActivityResultHandler(
    private val activity: LightSwitchActivity,
    private val type: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // The branch is fixed for each instance, so a handler built with type 0 never writes to
        // device.
        when(type){
            0 -> {
                // A cancelled result, or one with no Intent, leaves the list alone and skips
                // showGroupList.
                if (result.resultCode != Activity.RESULT_OK) return
                val intent = result.data ?: return

                // 解析Parcelable对象
                val groupBean = intent.getParcelableExtra<GroupDeviceResourceMixedBean>("data")
                // The "id" extra becomes groupId, and a missing one gives an empty groupId.
                if (groupBean != null) {
                    // 构建GroupBean并更新列表
                    val groupBeanNew =
                        GroupBean(
                            createTime = groupBean.createTime,
                            id = groupBean.id,
                            groupId = intent.getStringExtra("id") ?: "",
                            groupName = groupBean.name,
                            roomId = groupBean.roomId,
                            roomName = groupBean.roomName,
                            subGroupIdList = emptyList(),
                            connectionStatus = groupBean.connectionStatus,
                            subDeviceKey = groupBean.subDeviceKey,
                            groupType = groupBean.groupType
                        )

                    // The row and its subDeviceKey are added together, so groupKeys gains one
                    // entry for each row added here.
                    activity.adapter.addData(groupBeanNew)
                    activity.groupKeys.add(groupBean.subDeviceKey)
                }


                // This runs even when the "data" extra is missing, as long as the result was OK
                // and carried an Intent.
                activity.showGroupList()
            }

            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    data?.getStringExtra("name")?.let {
                        // Each extra is applied on its own; with a null device both writes are
                        // skipped. The "roomId" extra is stored in roomName.
                        activity.device?.nickname = it
                    }
                    data?.getStringExtra("roomId")?.let {
                        activity.device?.roomName = it
                    }
                }
            }
        }

    }
}
