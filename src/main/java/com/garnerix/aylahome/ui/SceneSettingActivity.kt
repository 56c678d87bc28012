/*
 * Edits one automation rule, either a scene passed in the "data" extra or a new one, and keeps it
 * in ruleEngineBean, a LocalSceneBean when SceneUtils.enabled was set and a RemoteSceneBean
 * otherwise. initView builds the bean and binds its condition and action lists to two draggable
 * adapters. Items sent back in "conditions" or "actions" extras reach onNewIntent and are
 * appended, while a single edited item returns under request 1018 and replaces editingCondition or
 * editingAction. saveRule hands the bean to the presenter. SceneUtils fields are shared with the
 * calling screens and are reset in onDestroy.
 */
package com.garnerix.aylahome.ui

import app.actions.NotifyItemChangedRunnable
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.MainActivity
import com.garnerix.aylahome.R
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.mvp.presenter.SceneSettingPresenter
import com.garnerix.aylahome.mvp.view.SceneSettingView
import com.garnerix.aylahome.ui.a6.CreateTTSContentActivity
import com.garnerix.aylahome.ui.music.MusicSearchActivity
import com.garnerix.aylahome.ui.scene.ChooseOneKeyForActionActivity
import com.garnerix.aylahome.ui.scene.TimerSettingActivity
import com.garnerix.aylahome.widgets.SceneItemItemDecoration
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceType
import com.garnerix.base.bean.LinkDeviceEnum
import com.garnerix.base.bean.LocalSceneBean
import com.garnerix.base.bean.MusicPayload
import com.garnerix.base.bean.MusicPayloadV2
import com.garnerix.base.bean.RemoteSceneBean
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.RuleTypeEnum
import com.garnerix.base.bean.TaskTypeBean
import com.garnerix.base.bean.TaskTypeEnum
import com.garnerix.base.common.AppData
import com.garnerix.base.common.CronExpression
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.toast
import com.garnerix.base.ext.visible
import com.garnerix.base.ui.activity.BasicMvpActivity
import com.garnerix.base.ui.activity.WebViewActivity
import com.garnerix.base.utils.BeanObtainCompactUtil
import com.garnerix.base.utils.CustomToast
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.BottomChoiceDialog
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.NPHeaderBar
import com.garnerix.base.widgets.RoundTextView
import com.garnerix.base.widgets.component.dialog.ChooseTaskDialog
import com.garnerix.base.widgets.component.item.SceneItemView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@Route(path = "/scene/detail")
class SceneSettingActivity : BasicMvpActivity<SceneSettingView, SceneSettingPresenter>(), SceneSettingView {

    /**
     * Set by every edit path here and by the adapters' delete hooks, and set from the start when
     * creating a new rule; nothing here sets it back to false, and while it is true onBackPressed
     * asks for confirmation.
     */
    var modified = false

    /**
     * The scene received under the "data" extra; non-null puts initView into edit mode and null
     * into create mode.
     */
    var intentSceneData: BaseSceneBean? = null
    /**
     * The item being edited on the 1018 screen; onActivityResult finds it by equality in the
     * adapter data and swaps in the returned one, so while it is null no replacement happens.
     */
    var editingCondition: BaseSceneBean.Condition? = null
    /**
     * Same role for actions; a returned action whose rightValue is null or empty removes this one
     * instead of replacing it.
     */
    var editingAction: BaseSceneBean.Action? = null

    val commonApi: CommonApi = NetWork.getInstance().createService(CommonApi::class.java)
    /**
     * Read once when the activity is built, so it reflects SceneUtils.enabled as the caller set it
     * before launch; onDestroy resets that flag to false. It decides the bean type and whether
     * formatEnableTime adds the next-day marker.
     */
    val localLink: Boolean = SceneUtils.enabled
    val conditionAdapter by lazy { SceneSettingActivityConditionAdapter(this) }
    val actionAdapter by lazy { SceneSettingActivityActionAdapter(this) }
    /**
     * Assigned only in initView; reading it earlier, for example from an adapter hook, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ruleEngineBean: BaseSceneBean

    // 拖动时抬起条目并渐变背景色，松手后恢复
    val dragListener = object : OnItemDragListener {
        // Reverse of onItemDragStart: it hides the drag handle, drops the lift to zero and fades
        // from the drag color back to white over the same 300 ms.
        override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            val holder = viewHolder as BaseViewHolder
            holder.getViewOrNull<View>(R.id.iv_drag)?.visible(false)
            holder.itemView.elevation = 0f
            val animator = ValueAnimator.ofArgb(this@SceneSettingActivity.getColor(R.color.scene_item_drag), Color.WHITE)
            animator.addUpdateListener { holder.itemView.setBackgroundColor(it.animatedValue as Int) }
            animator.duration = 300L
            animator.start()
        }

        override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            val holder = viewHolder as BaseViewHolder
            holder.getViewOrNull<View>(R.id.iv_drag)?.visible(true)
            holder.itemView.elevation = SizeUtils.dp2px(10f).toFloat()
            val animator = ValueAnimator.ofArgb(Color.WHITE, this@SceneSettingActivity.getColor(R.color.scene_item_drag))
            animator.addUpdateListener { holder.itemView.setBackgroundColor(it.animatedValue as Int) }
            animator.duration = 300L
            animator.start()
        }

        override fun onItemDragMoving(
            source: RecyclerView.ViewHolder?,
            from: Int,
            target: RecyclerView.ViewHolder?,
            to: Int
        ) {
        }
    }

    override fun getLayoutId() = R.layout.activity_scene_setting

    override fun setupStatusBar() {
        super.setupStatusBar()
        BarUtils.setStatusBarColor(this, getColor(R.color.common_bg), false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_condition).apply {
            layoutManager = LinearLayoutManager(this@SceneSettingActivity)
            addItemDecoration(SceneItemItemDecoration())
            // Both adapters enable dragging and share dragListener, so the lift styling is the
            // same in either list.
            with(conditionAdapter) {
                draggableModule.isDragEnabled = true
                draggableModule.setOnItemDragListener(dragListener)
                adapter = this
            }
            conditionAdapter.setOnItemClickListener(SceneSettingItemListener(this@SceneSettingActivity, 0))
        }
        findViewById<RecyclerView>(R.id.rv_action).apply {
            layoutManager = LinearLayoutManager(this@SceneSettingActivity)
            with(actionAdapter) {
                draggableModule.isDragEnabled = true
                draggableModule.setOnItemDragListener(dragListener)
                adapter = this
            }
            addItemDecoration(SceneItemItemDecoration())
            actionAdapter.setOnItemClickListener(SceneSettingItemListener(this@SceneSettingActivity, 1))
        }

        findViewById<NPHeaderBar>(R.id.header_bar).leftTv.setOnClickListener(SceneSettingClickListener(this, 2))
        // Captured before the edit branch rewrites SceneUtils.ruleType from the scene, so the
        // ONE_KEY checks below use the type the caller set, not the one stored in the edited
        // scene.
        val ruleType = SceneUtils.ruleType
        // A missing extra, or one of another type, gives null through as?, which selects create
        // mode below.
        intentSceneData = intent.getSerializableExtra("data") as? BaseSceneBean
        val intentConditions =
            intent.getSerializableExtra("conditions") as? ArrayList<BaseSceneBean.Condition>
        val intentActions = intent.getSerializableExtra("actions") as? ArrayList<BaseSceneBean.Action>
        // The link label and the bean class both follow localLink; the rest of the screen works
        // only through the BaseSceneBean type.
        if (localLink) {
            findViewById<TextView>(R.id.tv_link_type).text = "本地联动"
            ruleEngineBean = LocalSceneBean()
        } else {
            findViewById<TextView>(R.id.tv_link_type).text = "云端联动"
            ruleEngineBean = RemoteSceneBean()
        }
        // Defaults for a new rule. Edit mode overwrites the mode, icon, id, name and enable time
        // from the scene, while scope, description and enable keep these values in both modes. A
        // homeId that is not a number gives scope -1.
        ruleEngineBean.ruleSetMode = BaseSceneBean.RULE_SET_MODE.ANY
        ruleEngineBean.scopeId = AppData.homeId.toLongOrNull() ?: -1L
        ruleEngineBean.ruleDescription = "创建智能"
        ruleEngineBean.enable = true
        ruleEngineBean.iconPath = DEFAULT_ICON_PATH
        if (intentSceneData != null) {
            findViewById<NPHeaderBar>(R.id.header_bar).setTitle("编辑智能")
            findViewById<SceneItemView>(R.id.item_name).visible(true)
            findViewById<TextView>(R.id.btn_delete).visible(true)
            // Numbers 1 to 4 map to the four types in order; any other number becomes AUTO_RUN.
            SceneUtils.ruleType =
                when (intentSceneData!!.ruleType) {
                    1 -> RuleTypeEnum.AUTO_RUN
                    2 -> RuleTypeEnum.ONE_KEY
                    3 -> RuleTypeEnum.HAS_ONE_KEY_ACTION
                    4 -> RuleTypeEnum.H5_CREATE
                    else -> RuleTypeEnum.AUTO_RUN
                }
            (intentSceneData as? LocalSceneBean)?.let { bean ->
                val name = bean.targetGatewayId
                // Only a local scene carries a gateway id. When it is present it becomes
                // SceneUtils.sceneName and the new bean's gateway; when it is null, both keep
                // their current values.
                if (name != null) {
                    SceneUtils.sceneName = name
                    (ruleEngineBean as? LocalSceneBean)?.targetGatewayId = name
                }
            }
            (ruleEngineBean as? LocalSceneBean)?.targetGatewayType =
                (intentSceneData as? LocalSceneBean)?.targetGatewayType ?: DeviceType.AYLA_DEVICE_ID
            // For ONE_KEY the enable time, condition mode and link type views are hidden. Both
            // branches keep the scene's stored type and fall back to the branch's own type only
            // when that is null.
            if (ruleType == RuleTypeEnum.ONE_KEY) {
                findViewById<SceneItemView>(R.id.item_enable_time).visible(false)
                findViewById<RoundTextView>(R.id.tv_effect_type).visible(false)
                findViewById<TextView>(R.id.tv_link_type).visible(false)
                ruleEngineBean.ruleType = intentSceneData?.ruleType ?: RuleTypeEnum.ONE_KEY.value
            } else {
                findViewById<SceneItemView>(R.id.item_enable_time).visible(true)
                findViewById<TextView>(R.id.tv_link_type).visible(true)
                ruleEngineBean.ruleType = intentSceneData?.ruleType ?: RuleTypeEnum.AUTO_RUN.value
            }
            // Scene status 2 shows the tv_warn view; any other status hides it.
            if (intentSceneData?.status == 2) {
                findViewById<TextView>(R.id.tv_warn).visible(true)
            } else {
                findViewById<TextView>(R.id.tv_warn).visible(false)
            }
            ruleEngineBean.ruleSetMode = intentSceneData?.ruleSetMode
            ruleEngineBean.iconPath = intentSceneData?.iconPath
            ruleEngineBean.ruleId = intentSceneData?.ruleId ?: 0L
            ruleEngineBean.ruleName = intentSceneData?.ruleName
            ruleEngineBean.enableTime = intentSceneData?.enableTime
            ruleEngineBean.backgroundIconPath = intentSceneData?.backgroundIconPath
            findViewById<SceneItemView>(R.id.item_name).setContent(ruleEngineBean.ruleName)
            // Edit mode expects the scene to carry an enableTime; the !! throws when it is null.
            findViewById<SceneItemView>(R.id.item_enable_time).setContent(formatEnableTime(ruleEngineBean.enableTime!!))
            // Conditions are taken over as they are; actions are rebuilt below before they reach
            // the bean and the adapter.
            ruleEngineBean.conditions = intentSceneData?.conditions
            ruleEngineBean.actions = intentSceneData?.actions
            conditionAdapter.setNewInstance(intentSceneData?.conditions)

            // 旧版音乐动作拆分成多条时按原位置还原，其余动作顺延到未被占用的位置
            val restoreActionMap = LinkedHashMap<Int, BaseSceneBean.Action>()
            // Each action is filed under a key in restoreActionMap, starting from its own index;
            // the map is sorted at the end, so keys decide only the order.
            intentSceneData!!.actions.forEachIndexed { index, action ->
                if (action.leftValue == "media_name") {
                    try {
                        // The version check compares strings, not numbers: "1.1", "1.2" and "1.10"
                        // all take the V2 branch, while "1.0" takes the legacy one. A rightValue
                        // that is not a JSON object, or any other parse failure, lands in the
                        // catch and keeps the action unchanged at its index.
                        if (JSONObject(action.rightValue).optString("version") >= "1.1") {
                            val payload = GsonUtils.fromJson(action.rightValue, MusicPayloadV2::class.java)
                            // A V2 payload stays one action: play status 0 turns it into a pause
                            // entry with unit "pause", and any other status shows the music name
                            // with no unit.
                            if (payload.music.playStatus == 0) {
                                action.valueName = "音乐暂停"
                                action.unit = "pause"
                            } else {
                                action.valueName = payload.music.musicName ?: ""
                                action.unit = null
                            }
                            restoreActionMap[index] = action
                        } else {
                            // One stored action expands into one action per musicList entry, each
                            // at its own music.index. A repeated index keeps the later entry; an
                            // other action already placed there moves to the next free key.
                            for (music in GsonUtils.fromJson(action.rightValue, MusicPayload::class.java).music) {
                                // The copy takes only the target, type and function fields of the
                                // stored action; rightValue becomes the music id, so each copy
                                // names one track by id and name.
                                val mergedAction = BaseSceneBean.Action()
                                mergedAction.leftValue = action.leftValue
                                mergedAction.leftValueType = action.leftValueType
                                mergedAction.targetDeviceId = action.targetDeviceId
                                mergedAction.functionName = action.functionName
                                mergedAction.linkDeviceType = action.linkDeviceType
                                mergedAction.rightValue = music.musicId
                                mergedAction.valueName = music.musicName
                                // Example: with keys {0: light, 1: fan} and a track at localIndex
                                // 1, the fan moves to the first free key from 2, here 2, and the
                                // track takes key 1.
                                restoreActionMap[music.localIndex]?.takeIf { it.leftValue != "media_name" }?.let {
                                    restoreActionMap[findUnusedActionIndex(music.localIndex + 1, restoreActionMap.keys.toList())] = it
                                }
                                restoreActionMap[music.localIndex] = mergedAction
                            }
                        }
                    } catch (e: Exception) {
                        restoreActionMap[index] = action
                    }
                } else {
                    // A plain action keeps its index unless an expanded music entry already holds
                    // it, in which case it takes the next free key above. Example: with keys 0 and
                    // 1 taken by tracks, the action at index 1 goes to key 2.
                    val assignedKeys = restoreActionMap.keys.toList()
                    val position = if (assignedKeys.contains(index)) {
                        findUnusedActionIndex(index + 1, assignedKeys)
                    } else {
                        index
                    }
                    restoreActionMap[position] = action
                }
            }
            // Sorting by key and keeping only the values closes the gaps, so keys 0, 2 and 5
            // become a three-item list in that order.
            val restoredActions = restoreActionMap.entries
                .sortedBy { it.key }
                .associateBy({ it.key }, { it.value })
                .values
                .toMutableList()

            // The bean and the action list both get the restored order, replacing the actions
            // copied from the scene above.
            ruleEngineBean.actions = restoredActions
            actionAdapter.setNewInstance(restoredActions)
        } else {
            // A new rule counts as changed from the start, so leaving it always asks for
            // confirmation.
            modified = true
            findViewById<SceneItemView>(R.id.item_name).visible(false)
            if (localLink) {
                // The gateway id is the scene name held in SceneUtils; its type comes from the
                // cuId of the device with that id, or from the AYLA default code when no such
                // device is known.
                val name = SceneUtils.sceneName
                val id = AppData.deviceList?.find { it.deviceId == name }?.cuId ?: DeviceType.AYLA_DEVICE_ID.code
                (ruleEngineBean as? LocalSceneBean)?.targetGatewayId = name
                (ruleEngineBean as? LocalSceneBean)?.targetGatewayType = DeviceType.fromCode(id)
            }
            ruleEngineBean.ruleType = ruleType.value
            // A ONE_KEY rule gets one blank Condition, and only the "actions" extra is taken over;
            // extra conditions are ignored in this branch.
            if (ruleType == RuleTypeEnum.ONE_KEY) {
                actionAdapter.setEmptyView(R.layout.layout_scene_empty)
                actionAdapter.emptyLayout?.setBackgroundColor(getColor(R.color.common_bg))
                findViewById<RoundTextView>(R.id.tv_effect_type).visible(false)
                findViewById<SceneItemView>(R.id.item_enable_time).visible(false)
                findViewById<TextView>(R.id.tv_link_type).visible(false)
                ruleEngineBean.conditions?.add(BaseSceneBean.Condition())
                intentActions?.let { intentActions ->
                    ruleEngineBean.actions?.addAll(intentActions)
                }
            } else {
                // Other types show empty views in both lists, the condition list with its own
                // prompt text, and take over both extras.
                findViewById<SceneItemView>(R.id.item_enable_time).visible(true)
                findViewById<TextView>(R.id.tv_link_type).visible(true)
                conditionAdapter.setEmptyView(R.layout.layout_scene_empty)
                conditionAdapter.emptyLayout?.findViewById<TextView>(R.id.tv_add_condition)?.text = "添加条件"
                conditionAdapter.emptyLayout?.setBackgroundColor(getColor(R.color.common_bg))
                actionAdapter.setEmptyView(R.layout.layout_scene_empty)
                actionAdapter.emptyLayout?.setBackgroundColor(getColor(R.color.common_bg))
                intentConditions?.let { intentConditions ->
                    ruleEngineBean.conditions?.addAll(intentConditions)
                }
                intentActions?.let { intentActions ->
                    ruleEngineBean.actions?.addAll(intentActions)
                }
            }
            // A new rule starts with a fresh EnableTime, so formatEnableTime and the timer checks
            // have a value to work on.
            val enableTime = BaseSceneBean.EnableTime()
            ruleEngineBean.enableTime = enableTime
            findViewById<SceneItemView>(R.id.item_enable_time).setContent(formatEnableTime(ruleEngineBean.enableTime!!))
            refreshAdapters()
        }
        // The background item appears only when the known device list holds at least one gateway;
        // a null list hides it.
        findViewById<SceneItemView>(R.id.item_background).visible(AppData.deviceList?.find { it.isGateway } != null)
        findViewById<SceneItemView>(R.id.item_icon).setIcon(ruleEngineBean.iconPath ?: DEFAULT_ICON_PATH)
        refreshRuleSetModeText()
        // The add-condition button is hidden whenever the bean's type is ONE_KEY, in either mode.
        if (ruleEngineBean.ruleType == RuleTypeEnum.ONE_KEY.value) {
            findViewById<ImageView>(R.id.iv_add_condition).visible(false)
        } else {
            findViewById<ImageView>(R.id.iv_add_condition).visible(true)
        }
        // Each clickable view gets its own code for the shared SceneSettingClickListener, and each
        // code from 0 to 9 is used once across the screen.
        findViewById<TextView>(R.id.btn_delete).setOnClickListener(SceneSettingClickListener(this, 3))
        findViewById<SceneItemView>(R.id.item_name).setOnClickListener(SceneSettingClickListener(this, 4))
        findViewById<SceneItemView>(R.id.item_enable_time).setOnClickListener(SceneSettingClickListener(this, 5))
        findViewById<SceneItemView>(R.id.item_icon).setOnClickListener(SceneSettingClickListener(this, 6))
        findViewById<SceneItemView>(R.id.item_background).setOnClickListener(SceneSettingClickListener(this, 7))
        findViewById<NPHeaderBar>(R.id.header_bar).rightView.setOnClickListener(SceneSettingClickListener(this, 8))
        findViewById<RoundTextView>(R.id.tv_effect_type).setOnClickListener(SceneSettingClickListener(this, 9))
        findViewById<ImageView>(R.id.iv_add_action).setOnClickListener(SceneSettingClickListener(this, 0))
        findViewById<ImageView>(R.id.iv_add_condition).setOnClickListener(SceneSettingClickListener(this, 1))
    }

    /**
     * Builds the label from a weekday part followed by a time part. Seven weekday entries give the
     * every-day label whatever their values. Otherwise the days are joined with "/" in stored
     * order, the list 1 to 5 becomes the workday label and 6, 7 the weekend label, so 5,4,3,2,1
     * stays spelled out. Values outside 1 to 7 add no name but still get a separator. Any
     * exception stops building and returns what was written so far.
     */
    private fun formatEnableTime(time: BaseSceneBean.EnableTime): String {
        val sb = StringBuilder()
        try {
            if (time.enableWeekDay.size == 7) {
                sb.append("每天")
            } else {
                for (i in time.enableWeekDay.indices) {
                    when (time.enableWeekDay[i]) {
                        1 -> sb.append("周一")
                        2 -> sb.append("周二")
                        3 -> sb.append("周三")
                        4 -> sb.append("周四")
                        5 -> sb.append("周五")
                        6 -> sb.append("周六")
                        7 -> sb.append("周日")
                    }
                    if (i != time.enableWeekDay.size - 1) {
                        sb.append("/")
                    }
                }
                val replace = sb.toString().replace("/", "")
                if (replace == "周一周二周三周四周五") {
                    sb.setLength(0)
                    sb.append("工作日")
                } else if (replace == "周六周日") {
                    sb.setLength(0)
                    sb.append("周末")
                }
            }
            if (time.isAllDay) {
                sb.append("全天")
            } else {
                sb.append(formatTime(time.startHour, time.startMinute))
                sb.append("~")
                sb.append(formatTime(time.endHour, time.endMinute))
                // The next-day marker is added only for cloud rules: 22:00~06:00, 08:00~08:00 and
                // any range ending at 00:00 get "(+1)", while 08:00~18:00 does not.
                if (!localLink) {
                    // 检查跨天条件
                    if (time.startHour > time.endHour ||
                        (time.startHour == time.endHour && time.startMinute >= time.endMinute) ||
                        time.endHour == 0 && time.endMinute == 0
                    ) {
                        sb.append("(+1)")
                    }
                }
            }
        } catch (e: Exception) {
        }
        return sb.toString()
    }

    /**
     * Formats through a Calendar set to today, so 9 and 5 give "09:05"; the Calendar is lenient,
     * so hour 24 wraps to "00:00".
     */
    private fun formatTime(hour: Int, minute: Int): String {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        return format.format(calendar.time)
    }

    /**
     * Posting defers the row update to the list's message queue instead of running it inside the
     * caller's current work; refreshActionItem passes 1 in the place of the final 0.
     */
    override fun refreshConditionItem(position: Int) {
        findViewById<RecyclerView>(R.id.rv_condition).post(NotifyItemChangedRunnable(this, position, 0))
    }

    /**
     * Opens the task picker. isCondition is passed on as the dialog's isEditMode and decides
     * whether device control opens the device chooser for a condition or for an action. The dialog
     * closes after any pick, including refused or unhandled types.
     */
    fun showChooseTaskDialog(isCondition: Boolean) {
        val dialog = ChooseTaskDialog(this).apply {
            isEditMode = isCondition
            ruleType = SceneUtils.ruleType
            showExtra = SceneUtils.enabled
        }
        val onTaskChosen: (TaskTypeEnum) -> Unit = { taskTypeEnum ->
            when (taskTypeEnum) {
                TaskTypeEnum.DEVICE_CONTROL -> {
                    if (isCondition) {
                        startActivity(
                            IntentExt.createIntent(
                                this, ChooseDeviceActivity::class.java,
                                "rule_item_type" to RuleItemTypeEnum.CONDITION
                            )
                        )
                    } else {
                        startActivity(
                            IntentExt.createIntent(
                                this, ChooseDeviceActivity::class.java,
                                "rule_item_type" to RuleItemTypeEnum.ACTION,
                                "count" to actionAdapter.data.size
                            )
                        )
                    }
                }
                TaskTypeEnum.TIMER -> {
                    // A second timer is refused only while all conditions must hold and a timer
                    // condition already exists; in any-condition mode several timers may be added,
                    // and JoinTypeCallback checks for that before switching to all.
                    if (ruleEngineBean.ruleSetMode == BaseSceneBean.RULE_SET_MODE.ALL &&
                        conditionAdapter.data.any { it.isTimer }
                    ) {
                        "同时触发条件下只能设置一个定时".toast()
                    } else {
                        // The timer screen starts from a cron built from the rule's enable time.
                        startActivity(
                            IntentExt.createIntent(
                                this, TimerSettingActivity::class.java,
                                "CronExpression" to BeanObtainCompactUtil.getCronExpression(ruleEngineBean.enableTime)
                            )
                        )
                    }
                }
                TaskTypeEnum.DELAY -> {
                    // Compares against the last action of the bean, so only a delay placed
                    // directly after another delay is refused.
                    if (ruleEngineBean.actions.lastOrNull()?.functionName == "DELAY") {
                        "不能连续添加延时动作".toast()
                    } else {
                        startActivity(IntentExt.createIntent(this, ChooseDelayTimeActivity::class.java))
                    }
                }
                TaskTypeEnum.ONE_KEY_SCENE -> {
                    startActivity(IntentExt.createIntent(this, ChooseOneKeyForActionActivity::class.java))
                }
                TaskTypeEnum.PLAY_MUSIC -> {
                    // With exactly one speaker the device step is skipped; zero speakers, several
                    // speakers or a null list open the chooser with the flag instead.
                    if (AppData.speakerDevices()?.size == 1) {
                        AppData.speakerDevices()?.firstOrNull()?.let { device ->
                            showMusicActionTypeDialog(device)
                        }
                    } else {
                        startActivity(
                            IntentExt.createIntent(this, ChooseDeviceActivity::class.java, "flag" to "media_name")
                        )
                    }
                }
                TaskTypeEnum.PLAY_TTS -> {
                    // Same single-speaker shortcut as for music, here going straight to the TTS
                    // screen.
                    if (AppData.speakerDevices()?.size == 1) {
                        startActivity(
                            IntentExt.createIntent(
                                this, CreateTTSContentActivity::class.java,
                                "device" to AppData.speakerDevices()?.firstOrNull()
                            )
                        )
                    } else {
                        startActivity(
                            IntentExt.createIntent(this, ChooseDeviceActivity::class.java, "flag" to "user_tts")
                        )
                    }
                }
                else -> {
                }
            }
        }
        // adapter.data must hold TaskTypeBean items; the picked item's taskType drives
        // onTaskChosen before the dialog closes.
        dialog.adapter.setOnItemClickListener { adapter, _, position ->
            onTaskChosen((adapter.data[position] as TaskTypeBean).taskType)
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Position 0 opens the music search for this device; any other position builds a pause action
     * at once and relaunches this activity with it under "actions", the extra that onNewIntent
     * appends to the rule.
     */
    private fun showMusicActionTypeDialog(device: DeviceBean) {
        BottomChoiceDialog(this, arrayListOf("添加音乐", "暂停音乐")) { _: String, position: Int ->
            if (position == 0) {
                startActivity(IntentExt.createIntent(this, MusicSearchActivity::class.java, "device" to device))
            } else {
                val action = SceneUtils.createTaskAction(
                    TaskTypeEnum.PLAY_MUSIC, null, device.deviceId,
                    LinkDeviceEnum.fromCode(device.cuId), "音乐暂停", "pause"
                )
                startActivity(
                    IntentExt.createIntent(this, SceneSettingActivity::class.java, "actions" to listOf(action))
                )
            }
        }.show()
    }

    /**
     * The rule type is brought in line with the actions before the presenter call; ONE_KEY,
     * AUTO_RUN and H5_CREATE pass through unchanged, and a null action list counts as having no
     * one-key action.
     */
    fun saveRule() {
        if (ruleEngineBean.actions?.any { it.linkDeviceType == LinkDeviceEnum.ONE_KEY.code } == true) {
            // 检测到一键操作动作，更新规则类型
            ruleEngineBean.ruleType = RuleTypeEnum.HAS_ONE_KEY_ACTION.value
        } else if (ruleEngineBean.ruleType == RuleTypeEnum.HAS_ONE_KEY_ACTION.value) {
            // 未检测到一键操作动作，但原规则类型为包含一键操作，重置为普通类型
            ruleEngineBean.ruleType = RuleTypeEnum.AUTO_RUN.value
        }
        presenter.saveOrUpdateRuleEngine(ruleEngineBean)
    }

    /**
     * A null message falls back to the generic save-failure text.
     */
    override fun onSaveFailed(msg: String?) {
        (msg ?: "保存失败").toast()
    }

    /**
     * Unwinds to MainActivity before setting the result; the failure callback below takes the same
     * route after its error toast.
     */
    override fun onSceneDeleted() {
        "删除成功".toast()
        ActivityUtils.finishToActivity(MainActivity::class.java, false, false)
        setResult(Activity.RESULT_OK)
    }

    override fun onSceneDeleteFailed(message: String) {
        CustomToast.makeText(this, "删除失败，请检查网络后重试", R.drawable.ic_error).show()
        ActivityUtils.finishToActivity(MainActivity::class.java, false, false)
        setResult(Activity.RESULT_OK)
    }

    override fun refreshActionItem(position: Int) {
        findViewById<RecyclerView>(R.id.rv_condition).post(NotifyItemChangedRunnable(this, position, 1))
    }

    /**
     * When sceneType is 1, the rule is ONE_KEY and a WebViewActivity is in the stack, it returns
     * there and sends the "pushSceneList" broadcast locally. Every other save opens MainActivity
     * with flag ONE_KEY or AUTO_RUN, so HAS_ONE_KEY_ACTION and H5_CREATE rules get AUTO_RUN.
     */
    override fun onSaveSuccess() {
        CustomToast.makeText(this, "创建成功", R.drawable.ic_success).show()
        if (
            AppData.sceneType == 1 &&
            ruleEngineBean.ruleType == RuleTypeEnum.ONE_KEY.value &&
            ActivityUtils.isActivityExistsInStack(WebViewActivity::class.java)
        ) {
            ActivityUtils.finishToActivity(WebViewActivity::class.java, false, false)
            val intent = Intent("pushSceneList")
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        } else {
            val targetType = if (ruleEngineBean.ruleType == RuleTypeEnum.ONE_KEY.value) {
                RuleTypeEnum.ONE_KEY
            } else {
                RuleTypeEnum.AUTO_RUN
            }
            startActivity(IntentExt.createIntent(this, MainActivity::class.java, "flag" to targetType))
            setResult(Activity.RESULT_OK)
        }
    }

    override fun onError(msg: String) {
    }

    /**
     * Returns the smallest value at or above position that is not in assignedKeys, stepping up one
     * at a time; (2, [0, 1, 2, 3, 5]) gives 4. The recursion depth equals the run of taken keys.
     */
    private fun findUnusedActionIndex(position: Int, assignedKeys: List<Int>): Int {
        return if (position in assignedKeys) {
            findUnusedActionIndex(position + 1, assignedKeys)
        } else {
            position
        }
    }

    /**
     * Any mode other than ALL, null included, shows the any-condition text.
     */
    fun refreshRuleSetModeText() {
        val mode = ruleEngineBean.ruleSetMode
        findViewById<RoundTextView>(R.id.tv_effect_type).text =
            if (mode == BaseSceneBean.RULE_SET_MODE.ALL) "当满足所有条件时" else "当满足任意条件时"
    }

    /**
     * Hands the bean's current lists to the adapters after bulk changes, then asks both lists to
     * lay out again.
     */
    private fun refreshAdapters() {
        conditionAdapter.setNewInstance(ruleEngineBean.conditions)
        actionAdapter.setNewInstance(ruleEngineBean.actions)
        findViewById<RecyclerView>(R.id.rv_condition).requestLayout()
        findViewById<RecyclerView>(R.id.rv_action).requestLayout()
    }

    /**
     * Dispatches on request code: 1012 is the name, 18 the icon, 20 the enable time, 19 the
     * background, and 1018 one edited condition or action. Only an OK result is handled. Only the
     * 1012 branch returns early; the other codes are distinct, so at most one branch runs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            // A missing name ends handling without marking the rule changed.
            val name = data?.getStringExtra("name") ?: return
            findViewById<SceneItemView>(R.id.item_name).setContent(name)
            ruleEngineBean.ruleName = name
            modified = true
            return
        }

        if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
            // A missing icon extra stores null and hands null to the item view.
            val iconPath = data?.getStringExtra("icon")
            ruleEngineBean.iconPath = iconPath
            findViewById<SceneItemView>(R.id.item_icon).bindContent(iconPath)
            modified = true
        }

        if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
            val enableTime = data?.getSerializableExtra("enableTime") as? BaseSceneBean.EnableTime ?: return
            ruleEngineBean.enableTime = enableTime
            findViewById<SceneItemView>(R.id.item_enable_time).setContent(formatEnableTime(enableTime))
            // Timer tips depend on the enable time, so they are recomputed here.
            updateTimerConditions()
            modified = true
        }

        if (requestCode == 19 && resultCode == Activity.RESULT_OK) {
            ruleEngineBean.backgroundIconPath = data?.getStringExtra("path")
            modified = true
        }

        // Both extras are read. A condition result applies only while editingCondition is set, and
        // an action result only while editingAction is set; neither field is cleared afterwards.
        if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {
            val newCondition = data?.getSerializableExtra("conditions") as? BaseSceneBean.Condition
            val newAction = data?.getSerializableExtra("actions") as? BaseSceneBean.Action
            editingCondition?.let { oldCondition ->
                if (newCondition != null) {
                    // The lookup uses equals, so the old object must still be in the list; when it
                    // is gone the result is dropped, but timer tips are still refreshed.
                    val position = conditionAdapter.data.indexOf(oldCondition)
                    if (position != -1) {
                        conditionAdapter.data[position] = newCondition
                        conditionAdapter.notifyItemChanged(position)
                        modified = true
                    }
                    updateTimerConditions()
                }
            }
            if (newAction != null) {
                editingAction?.let { oldAction ->
                    val position = actionAdapter.data.indexOf(oldAction)
                    if (position != -1) {
                        // An action returned without a rightValue is handled as removal of the old
                        // action.
                        if (newAction.rightValue.isNullOrEmpty()) {
                            actionAdapter.removeAt(position)
                        } else {
                            actionAdapter.data[position] = newAction
                            actionAdapter.notifyItemChanged(position)
                            modified = true
                        }
                    }
                }
            }
        }
    }

    /**
     * While modified is set, a confirm dialog appears. Both confirm and the unmodified path unwind
     * to MainActivity, here with the third flag true, unlike the delete and save paths.
     */
    override fun onBackPressed() {
        if (modified) {
            CommonDialog(this).apply {
                setTitleText("提示")
                setContentText("退出后，当前编辑内容将会丢失，是否确定退出？")
                setNegativeListener { dismiss() }
                setPositiveListener {
                    dismiss()
                    ActivityUtils.finishToActivity(MainActivity::class.java, false, true)
                }
            }.show()
            return
        } else {
            ActivityUtils.finishToActivity(MainActivity::class.java, false, true)
        }
    }

    /**
     * Resets the shared SceneUtils fields so the next screen starts with local linking off, no
     * scene name and AUTO_RUN, however this one ended.
     */
    override fun onDestroy() {
        super.onDestroy()
        SceneUtils.enabled = false
        SceneUtils.sceneName = ""
        SceneUtils.ruleType = RuleTypeEnum.AUTO_RUN
    }

    /**
     * Receives new intents, such as the one showMusicActionTypeDialog sends. Items under
     * "conditions" or "actions" are appended to the bean's lists, both adapters are refilled and
     * timer tips are recomputed. setIntent makes getIntent return this intent from now on. The
     * rule counts as changed even when neither extra was present.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        val newConditions =
            intent?.getSerializableExtra("conditions") as? ArrayList<BaseSceneBean.Condition>
        val newActions = intent?.getSerializableExtra("actions") as? ArrayList<BaseSceneBean.Action>
        newConditions?.let { ruleEngineBean.conditions?.addAll(it) }
        newActions?.let { ruleEngineBean.actions?.addAll(it) }
        refreshAdapters()
        updateTimerConditions()
        modified = true
    }

    /**
     * For each timer condition, the tip is "timer" when CronExpression.matchesSchedule finds that
     * its cron does not fit the cron built from the rule's enable time, and blank when it does.
     * The "timer" payload asks for a partial rebind of that row only.
     */
    private fun updateTimerConditions() {
        conditionAdapter.data.forEachIndexed { position, condition ->
            if (condition.isTimer) {
                val cronExpression = condition.rightValue
                val preprocessCron = BeanObtainCompactUtil.getCronExpression(ruleEngineBean.enableTime)
                val payload = if (CronExpression.matchesSchedule(cronExpression, preprocessCron)) {
                    ""
                } else {
                    "timer"
                }
                condition.setTimerTip(payload)
                conditionAdapter.notifyItemChanged(position, "timer")
            }
        }
    }

    companion object {
        const val DEFAULT_ICON_PATH = "https://assets.example/app/scene/icons/v2/common.png"

        /**
         * 对指定型号设备的 lm 属性，去掉显示值中的 "lm" 与 "%" 作为设置值，否则使用原始值。
         *
         * @param device 设备实例。
         * @param valueName 显示值。
         * @param rightValue 原始值。
         * @param unit 属性单位。
         * @return 传给状态设置页面的值。
         */
        fun formatActionValue(
            activity: SceneSettingActivity,
            device: DeviceBean,
            valueName: String,
            rightValue: String,
            unit: String?
        ) = when {
            // Example: a device whose pid is in zigbeeModels, with unit "lm" and valueName "80%",
            // yields "80"; any other device or unit returns rightValue.
            AppData.zigbeeModels.contains(device.pid) && unit == "lm" -> valueName.removeSuffix("lm").removeSuffix("%")
            else -> rightValue
        }
    }
}
