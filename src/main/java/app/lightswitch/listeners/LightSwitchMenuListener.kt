/*
 * Handles the swipeable group list of LightSwitchActivity: it builds one right-side swipe item for
 * every row, and handles taps on that item and on the row itself. Each path that removes a group
 * first checks activity.online and shows a toast when offline. Removal goes through
 * activity.removeGroup with the tapped position, only after the CommonDialog's confirm button is
 * pressed. Other rows open their page without the online check.
 */
package app.lightswitch.listeners

import android.graphics.Color
import android.view.View
import com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity
import com.garnerix.aylahome.utils.startBeanPage
import com.garnerix.base.bean.GroupTypeEnum
import com.garnerix.base.ext.showToast
import com.garnerix.base.widgets.CommonDialog
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView

class LightSwitchMenuListener(
    private val activity: LightSwitchActivity
) : OnItemMenuClickListener, OnItemClickListener, SwipeMenuCreator {
    override fun onCreateMenu(
        swipeLeftMenu: SwipeMenu,
        swipeRightMenu: SwipeMenu,
        viewType: Int
    ) {
        // The same item is built for every viewType, and 64dp is turned into pixels for the
        // screen's density.
        val rightCopy = SwipeMenuItem(activity).apply {
            setText("\u89E3\u7ED1")
            setTextColor(Color.parseColor("#F87269"))
            setBackgroundColor(Color.parseColor("#14F87269"))
            setWidth(SizeUtils.dp2px(64f))
            setHeight(SizeUtils.dp2px(64f))
        }
        swipeRightMenu.getMenuItems().add(rightCopy) // 在RecyclerView的右侧添加菜单
    }
    override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
        val direction = menuBridge.getDirection() // 左侧还是右侧菜单。
        // Only the right menu is filled in onCreateMenu, so a left-side event does nothing here.
        if (direction == SwipeRecyclerView.RIGHT_DIRECTION){
            if (activity.online) {
                val dialog = CommonDialog(activity)
                dialog.setMessage("是否解除绑定？")
                dialog.setConfirmText("确定")
                dialog.setCancelClickListener {
                    dialog.dismiss()
                    // Both buttons close the swipe menu, so the row does not stay open once the
                    // dialog is gone.
                    menuBridge.closeMenu();
                }
                dialog.setConfirmClickListener {
                    dialog.dismiss()
                    menuBridge.closeMenu();
                    // This passes false, and the row tap passes true; removeGroup decides what the
                    // flag does.
                    activity.removeGroup(position,false)
                }
                dialog.show()
            }else{
                menuBridge.closeMenu();
                showToast("设备已离线，不支持操作")
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position must lie inside the adapter list.
        val groupBean = activity.adapter.data[position]
        // DEVICE_GROUP rows are never opened; they only offer removal with the flag set to true.
        if (groupBean.groupType == GroupTypeEnum.DEVICE_GROUP.code){
            if (!activity.online){
                showToast("设备已离线，不支持操作")
                return
            }
            val dialog = CommonDialog(activity)
            dialog.setMessage("当前控制组已失效，是否重新创建新组？")
            dialog.setConfirmText("重新绑定")
            dialog.setCancelText("暂不处理")
            dialog.setCancelClickListener { dialog.dismiss() }
            dialog.setConfirmClickListener {
                dialog.dismiss()
                activity.removeGroup(position,true)
            }
            dialog.show()

            return
        }
        // The page gets a copy whose id is the groupId, or the row's own id when groupId is null;
        // for example, id "a" with groupId "g" opens with id "g".
        val targetBean = groupBean.copy(id = groupBean.groupId ?: groupBean.id)
        startBeanPage(activity,targetBean)
    }
}
