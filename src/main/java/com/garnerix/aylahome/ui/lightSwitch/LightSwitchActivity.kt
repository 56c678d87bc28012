/*
 * Shows the control groups bound to the device passed in the launching intent, and lets the user
 * add, rename and delete them. initView reads the device and wires the header, the add button and
 * the swipe list to the listener classes. onPostSetup then checks the device through
 * GroupDeviceUtils and, when the check returns 0, loads its group map into the adapter and
 * groupKeys. addGroup and removeGroup keep groupKeys in step with the adapter, because addGroup
 * picks the next free slot key from it. showEmptyState, showGroupList and updateAddButton switch
 * between the empty and list views and set the add button's state.
 */
package com.garnerix.aylahome.ui.lightSwitch

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.GroupAdapter
import com.garnerix.aylahome.utils.GroupDeviceUtils
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.GroupBean
import com.garnerix.base.bean.GroupMappingBean
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showToast
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.shadow.ShadowLayout
import com.scwang.smart.drawable.ProgressDrawable
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import app.lightswitch.listeners.LightSwitchActivityResultHandler
import app.lightswitch.listeners.LightSwitchClickListener
import app.lightswitch.listeners.LightSwitchMenuListener

@Route(path = "/main/light")
class LightSwitchActivity : BaseActivity() {

    /**
     * hideLoading lives here and takes the activity as a parameter, so the listener and handler
     * classes can call it with the activity they hold.
     */
    companion object {
        const val initialIndex: Int = 0

        // 隐藏等待
        fun hideLoading(activity: LightSwitchActivity) {
            // The isRunning check means a second call, or a call before the drawable was started,
            // does not call stop on an idle drawable.
            if (activity.loadingView.isRunning) {
                activity.loadingView.stop()
            }
            activity.findViewById<LinearLayout>(R.id.loadingLayout).setVisible(false)
        }
    }

    /**
     * Stays null if the intent has no "data" extra, in which case onPostSetup skips everything and
     * no loading view is shown.
     */
    var device: DeviceBean? = null
    /**
     * Set once in onPostSetup; it decides the status texts and colours and whether addGroup opens
     * the add screen at all.
     */
    var online = false
    /**
     * Holds the map keys of the loaded groups; addGroup chooses the first of "1" to "5" not
     * present here, and removeGroup drops the deleted group's key.
     */
    val groupKeys: MutableList<String> = mutableListOf()
    val adapter: GroupAdapter by lazy { GroupAdapter() }
    val loadingView: ProgressDrawable by lazy { ProgressDrawable() }
    /**
     * Both launchers are registered in field initializers, so registration happens while the
     * activity is constructed, before it starts; the 0 and 1 given to the handler are the only
     * difference between them.
     */
    val addGroupLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            LightSwitchActivityResultHandler(this, 0) // 将 this 传递给构造函数
        )
    val renameGroupLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            LightSwitchActivityResultHandler(this, 1) // 将 this 传递给构造函数
        )
    val swipeMenuCreator: SwipeMenuCreator = LightSwitchMenuListener(this)

    override fun getLayoutId(): Int = R.layout.activity_light_switch

    @SuppressLint("UseCompatTextViewDrawableApis")
    override fun onPostSetup() {
        // Inside apply, deviceStatus and deviceId2 resolve against the device, while
        // this@LightSwitchActivity names the activity.
        device?.apply {
            loadingView.start()
            findViewById<LinearLayout>(R.id.loadingLayout).setVisible(visible = true)
            // Only the exact string "ONLINE" counts as online; any other status, including null,
            // is treated as offline.
            online = deviceStatus == "ONLINE"
            val subDeviceID = deviceId2

            // The success callback receives an integer code, and the when below picks one of three
            // outcomes from it.
            GroupDeviceUtils.deviceIsPlatform(this@LightSwitchActivity, subDeviceID, onSuccess = {
                it.apply {
                    when (it) {
                        0 -> {
                            GroupDeviceUtils.getGroupListByDeviceId(
                                this@LightSwitchActivity,
                                subDeviceID,
                                onSuccess = { response ->
                                    run {
                                        // For a non-zero code, the loading view is hidden and
                                        // the empty state is shown.
                                        if (response.code == 0) {
                                            // A safe cast, so data that is not a Map gives null
                                            // and falls into the empty state, just like an empty
                                            // map.
                                            val resultMap =
                                                response.data as? Map<String, GroupMappingBean>
                                            if (resultMap.isNullOrEmpty()) { // 判断分组列表是否为空
                                                showEmptyState(true)
                                            } else {
                                                // Each map entry becomes one GroupBean, and its key
                                                // is also recorded in groupKeys so addGroup can see
                                                // the slot as taken.
                                                val list = mutableListOf<GroupBean>() // 存储分组列表
                                                (response.data as? Map<String, GroupMappingBean>)?.let {
                                                    for (item: Map.Entry<String, GroupMappingBean> in it) {
                                                        // A null groupName falls back to the fixed prefix
                                                        // plus subDeviceID from index 3 on, e.g. "ABC123"
                                                        // gives "123"; an id shorter than 3 characters makes
                                                        // substring throw.
                                                        list.add(
                                                            GroupBean(
                                                                subGroupIdList = listOf(item.value.subGroupIdList?.let {
                                                                    it.firstOrNull() ?: ""
                                                                } ?: ""),
                                                                groupId = item.value.groupId,
                                                                groupName = item.value.groupName
                                                                    ?: "调光${
                                                                        subDeviceID.substring(
                                                                            3,
                                                                            subDeviceID.length
                                                                        )
                                                                    }",
                                                                roomName = item.value.roomName,
                                                                subDeviceKey = item.key,
                                                                groupType = item.value.groupType,
                                                            )
                                                        )
                                                        groupKeys.add(item.key)
                                                    }
                                                }
                                                // setNewData replaces whatever the adapter held, and
                                                // showGroupList then caps the add button if five or
                                                // more groups arrived.
                                                adapter.setNewData(list)
                                                showGroupList()
                                            }
                                        } else {
                                            showEmptyState(true)
                                        }
                                        // The loading view is hidden after both the success and
                                        // the non-zero-code branches.
                                        hideLoading(this@LightSwitchActivity)
                                    }
                                },
                                onFailure = {
                                    run {
                                        hideLoading(this@LightSwitchActivity)
                                        showEmptyState(true)
                                    }
                                })
                        }

                        // For this code the empty layout is not shown; instead the adapter gets
                        // the default loading layout as its empty view.
                        280404 -> {
                            hideLoading(this@LightSwitchActivity)
                            // The hasEmptyView check keeps a repeated call from installing the
                            // empty view again.
                            if (!adapter.hasEmptyView()) {
                                adapter.setEmptyView(R.layout.default_loading_view)
                            }
                        }

                        else -> {
                            // Every other code from the check shows the same empty state as a
                            // failed request.
                            hideLoading(this@LightSwitchActivity)
                            showEmptyState(true)
                        }
                    }
                }
            }, onFailure = {
                hideLoading(this@LightSwitchActivity)
                showEmptyState(true)
            })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent.apply {
            // onPostSetup relies on device having been read here.
            device = getParcelableExtra("data")
        }
        findViewById<NPHeaderBar>(R.id.headerBar).rootLayout.setBackgroundColor(
            ContextCompat.getColor(
                this, R.color.color_group_bg
            )
        )
        // One listener class serves both buttons; the 0 or 1 argument is all that tells the header
        // button and the add layout apart.
        findViewById<NPHeaderBar>(R.id.headerBar).rightView.setOnClickListener(LightSwitchClickListener(this, 0))
        findViewById<RelativeLayout>(R.id.addLayout).setOnClickListener(LightSwitchClickListener(this, 1))

        findViewById<SwipeRecyclerView>(R.id.rvGroup).apply {
            // Whole-item swiping is turned off, so items only open the menu supplied by
            // swipeMenuCreator.
            isItemViewSwipeEnabled = false
            setSwipeMenuCreator(swipeMenuCreator)
            // The menu click and item click listeners are separate LightSwitchMenuListener
            // instances, distinct from the one held in swipeMenuCreator.
            setOnItemMenuClickListener(LightSwitchMenuListener(this@LightSwitchActivity))
            setLayoutManager(LinearLayoutManager(this@LightSwitchActivity))
            setAdapter(this@LightSwitchActivity.adapter)
            this@LightSwitchActivity.adapter.setOnItemClickListener(
                LightSwitchMenuListener(
                    this@LightSwitchActivity
                )
            )
            // Zero move and remove durations make adapter.remove in removeGroup take effect at
            // once; the cast requires the default animator to be a SimpleItemAnimator, and any
            // other type throws ClassCastException.
            itemAnimator?.apply {
                addDuration = 120
                changeDuration = 250
                moveDuration = 0
                removeDuration = 0
                (this as SimpleItemAnimator).supportsChangeAnimations = false
            }
        }
        // This copies the layout-param width, which can be a fixed size or a constant such as
        // MATCH_PARENT, not a measured width.
        findViewById<AppCompatImageView>(R.id.ivEmptyCover).apply {
            (layoutParams as LinearLayout.LayoutParams).apply {
                height = width
            }
        }
        // The same drawable instance is started in onPostSetup and stopped in hideLoading, which
        // is what animates this image.
        findViewById<AppCompatImageView>(R.id.ivLoading).apply { setImageDrawable(loadingView) }
    }

    /**
     * 新增分组
     */
    fun addGroup() {
        // Slot search: with groupKeys ["1","2","4"] the loop stops at "3"; if "1" to "5" are all
        // taken, count reaches 6 and is reset to "1".
        var count = 1
        if (online) {
            while (true) {
                val tag = "$count"
                if (!groupKeys.contains(tag)) {
                    break
                }
                count++
                if (count > 5) {
                    count = 1
                    break
                }
            }
            // The current group names go along so the add screen receives every existing name.
            val names = mutableListOf<String>()
            for (item in adapter.data) names.add(item.groupName)
            val bundle = Bundle().apply {
                putParcelable("device", device)
                putStringArrayList("data", ArrayList(names))
                putString("index", "$count")
            }
            // The result of the add screen is delivered to the handler built with code 0.
            addGroupLauncher.launch(Intent(this@LightSwitchActivity, AddGroupActivity::class.java).apply {
                putExtra(
                    "data", bundle
                )
            })
        } else {
            showToast("设备已离线，不支持操作")
        }
    }

    /**
     * 删除分组
     */
    fun removeGroup(index: Int, again: Boolean) {
        // index must be a valid position in adapter.data when this is called, and the
        // deletion callback reuses that same position.
        adapter.data[index].apply {
            // The adapter, groupKeys and views change only in the success callback, so a failed
            // delete leaves the list as it was.
            GroupDeviceUtils.deleteGroup(this@LightSwitchActivity, groupId, {
                adapter.remove(index)
                groupKeys.remove(subDeviceKey)
                // addGroup runs after the removal, so the deleted key's slot is free when the next
                // free slot is chosen.
                if (again) {
                    addGroup()
                }
                // Called with 1 after every deletion, which re-enables the add button even if it
                // was capped at five.
                updateAddButton(1) // 设置新增按钮状态
                val empty = adapter.data.isEmpty()
                showEmptyState(empty) // 是否显示空状态
                findViewById<ShadowLayout>(R.id.shadowLayout).setVisible(!empty)
                findViewById<AppCompatTextView>(R.id.tvStatus).setVisible(!empty)
            })
        }
    }

    // 设置新增按钮状态
    fun updateAddButton(type: Int) {
        // Only type 1 enables the layout; for -1 the button keeps the normal label and the plus
        // icon but stays disabled and greyed.
        findViewById<RelativeLayout>(R.id.addLayout).isEnabled = (type == 1)
        findViewById<AppCompatTextView>(R.id.tvAdd).text = if (type == 0) "已达上限" else "新增控制组"
        findViewById<AppCompatTextView>(R.id.tvAdd).setTextColor(Color.parseColor(if (type == 1) "#3C3C3C" else "#ACB2BF"))

        /*
        * -1 : 离线
        * 0 : 分组达到上限
        * 1 : 可以新增分组
        * */
        findViewById<AppCompatTextView>(R.id.tvAdd).setCompoundDrawablesRelativeWithIntrinsicBounds(
            when (type) {
                0 -> null
                1 -> {
                    ContextCompat.getDrawable(this, R.drawable.ic_group_normal)
                }

                else -> {
                    ContextCompat.getDrawable(this, R.drawable.ic_group_plus)
                }
            }, null, null, null
        )
    }

    /**
     * 显示空状态
     */
    fun showEmptyState(empty: Boolean) {
        // With empty false, only the empty layout's visibility and the add layout change; the
        // status texts keep their previous values.
        if (empty) {
            // 是否离线
            findViewById<AppCompatTextView>(R.id.tvEmptyStatus).apply {
                text = if (online) "在线" else "离线"
            }
            TextViewCompat.setCompoundDrawableTintList(
                findViewById<AppCompatTextView>(R.id.tvEmptyStatus), ColorStateList.valueOf(
                    Color.parseColor(if (online) "#47C986" else "#F87269")
                )
            )
            findViewById<TextView>(R.id.tvEmptyDesc).setTextColor(
                ContextCompat.getColor(
                    this, if (online) R.color.color_group_text else R.color.color_group_text_desc
                )
            )
            findViewById<TextView>(R.id.tvEmptyDesc).setCompoundDrawablesRelativeWithIntrinsicBounds(
                ContextCompat.getDrawable(this, if (online) R.drawable.ic_group_connected else R.drawable.ic_group_disconnected),
                null,
                null,
                null
            )
            // When offline, the add button is set to the disabled -1 state as well as the empty
            // view.
            if (!online) { // 离线刷新新增按钮状态
                updateAddButton(-1)
            }
        }
        findViewById<LinearLayout>(R.id.emptyLayout).setVisible(visible = empty)
        // The add layout is shown in both the empty and the list states.
        findViewById<RelativeLayout>(R.id.addLayout).setVisible(visible = true)
    }

    // 显示分组列表状态
    fun showGroupList() {
        // Calling showEmptyState(false) only hides the empty layout here, because its text updates
        // run just for true.
        showEmptyState(false)
        findViewById<ShadowLayout>(R.id.shadowLayout).setVisible(visible = true)
        findViewById<AppCompatTextView>(R.id.tvStatus).apply {
            setVisible(visible = true)
            // When offline, tvStatus is made visible but its text and tint are not changed here.
            if (online) {
                text = "在线"
                TextViewCompat.setCompoundDrawableTintList(
                    this@apply, ColorStateList.valueOf(
                        Color.parseColor("#47C986")
                    )
                )
            }
        }
        // Five or more groups disable the add button, matching the five slot keys addGroup can
        // hand out; below five the button's state is not changed here.
        if (adapter.data.size >= 5) updateAddButton(0)
    }

    override fun onDestroy() {
        // groupKeys is cleared after the base class has finished its own destroy handling.
        super.onDestroy(); groupKeys.clear()
    }

}
