/*
 * Serves as one callback object behind many listener interfaces: RxJava functions, click and
 * swipe-menu listeners, a permission callback, a tab strategy, an error listener and an ExoPlayer
 * listener event. It stores two untyped values, target and arg, and an int kind. Each callback
 * casts target and arg to the types its branch needs, and in callbacks with several branches, kind
 * picks the branch. Callbacks with a single behaviour ignore kind. The creator must pair kind,
 * target and arg with the interface it registers the object under; any other pairing reaches a
 * cast that fails with ClassCastException, often in an else branch that catches every unlisted
 * kind.
 */
package app.callback3

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alarm.AlarmMenuItemClickListener
import app.dialog.DialogClickListener
import app.lightswitch.listeners.MenuBridgeDialogClickListener
import app.viewmodel.callbacks.ManualApConnect
import app.viewmodel.callbacks.RetryDelayFunction
import com.garnerix.aylahome.adapter.FamilyAdapter
import com.garnerix.aylahome.adapter.RoomAdapter
import com.garnerix.aylahome.adapter.SceneDeviceListAdapter
import com.garnerix.aylahome.mvp.presenter.DistributionNetworkPresenter
import com.garnerix.aylahome.protocal.BindGetwayReq
import com.garnerix.aylahome.protocal.BindSuccessReq
import com.garnerix.aylahome.ui.ChooseDeviceActivity
import com.garnerix.aylahome.ui.FilterHongyanAylaGetwayActivity
import com.garnerix.aylahome.ui.SceneSettingActivity
import com.garnerix.aylahome.ui.a6.CreateTTSContentActivity
import com.garnerix.aylahome.ui.a6.SelectA6DeviceActivity
import com.garnerix.aylahome.ui.ap.DistributeTypeActivity
import com.garnerix.aylahome.ui.ayla.GatewaySelectActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkingActivity
import com.garnerix.aylahome.ui.music.MusicSearchActivity
import com.garnerix.aylahome.viewmodel.APDistributeViewModel
import com.garnerix.aylahome.viewmodel.ApDeviceWifiCallback
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.aylahome.widgets.ChangeHomeDialog
import com.garnerix.base.R
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.LightingManagement
import com.garnerix.base.bean.RuleItemTypeEnum
import com.garnerix.base.bean.SubNode
import com.garnerix.base.common.AppData
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.toJsonRequestBody
import com.garnerix.base.rx.ErrorConvert
import com.garnerix.base.rx.RespConvert
import com.garnerix.base.ui.activity.ScanActivity
import com.garnerix.base.utils.PageHelper
import com.garnerix.base.utils.SceneUtils
import com.garnerix.base.widgets.BottomChoiceDialog
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.FastClickUtils
import com.garnerix.base.widgets.component.dialog.ChooseTaskDialog
import com.garnerix.base.widgets.dialog.SinglePickerDialog
import com.garnerix.camera.R as CameraR
import com.garnerix.camera.adapter.AlarmRecordListAdapter
import com.garnerix.camera.bean.Item
import com.garnerix.camera.impl.DrmProvider
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.ui.activities.ScanQRCodeActivity
import com.garnerix.camera.ui.dialog.SleepRepeatDialog
import com.garnerix.ng.lib.bootstrap.AylaSetupDevice
import com.garnerix.ng.lib.bootstrap.AylaWiFiSetup
import com.mitenia.aylasdk.AylaAPIRequest
import com.mitenia.aylasdk.AylaAction
import com.mitenia.aylasdk.AylaRule
import com.mitenia.aylasdk.ams.dest.AylaDestination
import com.mitenia.aylasdk.error.AylaError
import com.mitenia.aylasdk.error.ErrorListener
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.huawei.hms.hmsscankit.RemoteView
import com.dravitra.larkairkiss.LarkSmartConfigManager
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate
import io.reactivex.rxjava3.core.ObservableSource

/**
 * Shared callback object; [kind] selects which behaviour a callback runs,
 * [target] and [arg] carry the captured values.
 */
class MultiListener(
    val target: Any,
    val arg: Any,
    val kind: Int
) : Predicate<Any>,
    OnItemChildClickListener,
    Action,
    OnItemClickListener,
    Consumer<Any>,
    ObservableOnSubscribe<Any>,
    PermissionUtils.SingleCallback,
    OnItemMenuClickListener,
    TabLayoutMediator.TabConfigurationStrategy,
    ErrorListener,
    ListenerSet.Event<Any>,
    Function<Any, Any> {

    /**
     * Each subscription starts its own connectToDevice call. Results reach the subscriber only
     * through the ApDeviceWifiCallback wrapping the emitter.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        (target as AylaWiFiSetup).connectToDevice(
            arg as String,
            20,
            ApDeviceWifiCallback(emitter as ObservableEmitter<AylaSetupDevice>)
        )
    }

    /**
     * The emitted value is never read; only kind 8 acts, binding the device named by the string in
     * arg, and every other kind drops the value.
     */
    override fun accept(value: Any) {
        when (kind) {
            8 -> (target as SetNetworkingActivity).bindDevice(arg as String)
            // the push notice response needs no further handling
            else -> {}
        }
    }

    /**
     * The return type depends on kind: kind 0 and kind 2 return new Observables, which suits a
     * flatMap-style use; kind 1 returns a fallback BaseResp built from a Throwable; every other
     * kind returns the device-list request.
     */
    override fun apply(value: Any): Any {
        return when (kind) {
            // Builds the bind request from arg. A failed call is handed to ErrorConvert in place
            // of the stream, and each response passes through RespConvert via flatMap.
            0 -> (target as DistributionNetworkPresenter)
                .categoryRepository
                .commonApi
                .bindGateway(arg as BindGetwayReq)
                .onErrorResumeNext(ErrorConvert<BaseResp<BindSuccessReq>>())
                .flatMap(RespConvert())

            1 -> {
                (value as Throwable).printStackTrace()
                // Kind 1 expects the incoming value to be a Throwable. It logs the Throwable and
                // returns a response with code -1 and a BindSuccessReq built from the string in
                // arg, so the stream goes on with a failure response instead of an error.
                BaseResp(-1, "服务异常，请稍后重试", BindSuccessReq(arg as String))
            }

            2 -> {
                // The start time is taken once per apply call, when the Observable is built. Every
                // retry attempt therefore shares the same start time in RetryDelayFunction.
                val startTime = System.currentTimeMillis()
                // Under standard retryWhen rules, the ManualApConnect source is subscribed again
                // each time RetryDelayFunction's returned source emits, and the stream ends when
                // that source completes or errors.
                ObservableCreate(ManualApConnect(target as AylaWiFiSetup)).retryWhen(RetryDelayFunction(startTime, arg as APDistributeViewModel, 0) as Function<Observable<Throwable>, ObservableSource<*>>)
            }

            else -> {
                // Any kind other than 0, 1 and 2 lands here and builds a paged device-list request
                // for the current home.
                val pageHelper = target as PageHelper
                val viewModel = arg as MainViewModel
                val body = JsonObject().apply {
                    addProperty("homeId", AppData.getCurrentHomeId())
                    // pageNo is read when apply runs, so each call asks for the page PageHelper
                    // holds at that moment. With pageNo 3 the body carries pageSize 150, pageNo 3
                    // and the current homeId.
                    addProperty("pageSize", 150)
                    addProperty("pageNo", pageHelper.pageNo)
                }
                // The JSON object is serialised to a string and turned into a request body by the
                // toJsonRequestBody extension.
                viewModel.api.getDeviceList(body.toString().toJsonRequestBody())
            }
        }
    }

    /**
     * Handles a swipe-menu tap on an alarm record row; target must be the AlarmRecordListAdapter
     * and arg the row's BaseViewHolder.
     */
    override fun onItemClick(menuBridge: SwipeMenuBridge, position: Int) {
        val alarmAdapter = target as AlarmRecordListAdapter
        val holder = arg as BaseViewHolder
        // Only a right-side menu opens the delete dialog; any other direction ignores the tap.
        if (menuBridge.direction != SwipeRecyclerView.RIGHT_DIRECTION) return
        // The holder's adapter position is read now, when the dialog opens, not when the user
        // confirms. It goes to the confirm listener together with the menu position.
        val adapterPosition = holder.getAdapterPosition()
        CommonDialog(alarmAdapter.context).apply {
            setTitleText("确认删除所选告警记录？")
            // Cancel and confirm each get their own listener bound to this dialog and menu bridge,
            // so either button decides what happens to the open swipe menu.
            setCancelClickListener(MenuBridgeDialogClickListener(this, menuBridge, 1))
            setConfirmClickListener(
                AlarmMenuItemClickListener(this, menuBridge, alarmAdapter, adapterPosition, position)
            )
            show()
        }
    }

    /**
     * Plain item-click handler; kind picks one of ten behaviours, and any kind without its own
     * branch falls to the weeks-toggle branch at the end.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            // ChooseDeviceActivity's device pages handle the click in the listener they set on the adapter.
            4 -> {
                // These casts only assert the types of target and arg; a mismatch throws here
                // before the click is forwarded.
                target as SceneDeviceListAdapter
                arg as ChooseDeviceActivity
                // Forwards the click to whatever listener the adapter currently holds; if that is
                // null, the click does nothing.
                adapter.getOnItemClickListener()?.onItemClick(adapter, view, position)
            }

            5 -> {
                val activity = target as FilterHongyanAylaGetwayActivity
                val ruleItemType = arg as RuleItemTypeEnum
                // Taps that FastClickUtils reports as too quick are ignored. Otherwise the scene
                // name is set before SceneSettingActivity starts.
                if (!FastClickUtils.isFastClick()) {
                    // The tapped item must be a DeviceBean; its deviceId is what SceneUtils stores
                    // as the scene name.
                    SceneUtils.setSceneName((adapter.data[position] as DeviceBean).deviceId)
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            SceneSettingActivity::class.java,
                            Pair("rule_item_type", ruleItemType)
                        )
                    )
                }
            }

            6 -> {
                val activity = target as SelectA6DeviceActivity
                val ruleType = arg as String
                // The device comes from the activity's own deviceAdapter at the tapped position,
                // not from the adapter passed in.
                val selectedDevice = activity.deviceAdapter.data[position]
                // Only the exact string "media_name" opens the music search; any other rule type,
                // including an empty string, opens TTS content creation. Both get the same device
                // extra.
                if (ruleType == "media_name") {
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            MusicSearchActivity::class.java,
                            Pair("device", selectedDevice)
                        )
                    )
                } else {
                    activity.startActivity(
                        IntentExt.createIntent(
                            activity,
                            CreateTTSContentActivity::class.java,
                            Pair("device", selectedDevice)
                        )
                    )
                }
            }

            7 -> {
                val activity = target as GatewaySelectActivity
                val subNode = arg as SubNode
                // The gateway comes from the activity's adapter. Its deviceId goes out as the "id"
                // extra and the SubNode from arg as the "data" extra.
                val gateway = activity.adapter.data[position]
                activity.startActivity(
                    IntentExt.createIntent(
                        activity,
                        DistributeTypeActivity::class.java,
                        Pair("id", gateway.deviceId),
                        Pair("data", subNode)
                    )
                )
            }

            10 -> {
                val homeAdapter = arg as ChangeHomeDialog.ChaneHomeAdapter
                (target as ChangeHomeDialog).apply {
                    // The dialog is dismissed before onHomeSelected runs, so the callback runs
                    // with the dialog already closed.
                    dismiss()
                    onHomeSelected.invoke(homeAdapter.data[position])
                }
            }

            13 -> {
                val choiceAdapter = arg as BaseQuickAdapter<*, *>
                (target as BottomChoiceDialog<Any?>).apply {
                    dismiss()
                    // onSelected receives both the tapped item and its position, after the dialog
                    // has closed.
                    onSelected.invoke(choiceAdapter.data[position], position)
                }
            }

            // Unlike the other dialog branches, the callback runs with the tapped item's taskType
            // before the dialog is dismissed.
            14 -> {
                (target as Function1<Any?, Any?>).invoke((arg as ChooseTaskDialog).adapter.data[position].taskType)
                (arg as ChooseTaskDialog).dismiss()
            }

            15 -> {
                val pickerAdapter = arg as BaseQuickAdapter<*, *>
                (target as SinglePickerDialog<Any?>).apply {
                    dismiss()
                    onSelected.invoke(pickerAdapter.data[position], position)
                }
            }

            // Single-choice repeat options: exactly one item stays selected after a tap.
            19 -> {
                val repeatAdapter = target as SleepRepeatDialog.RepeatAdapter
                (arg as SleepRepeatDialog).apply {
                    val itemData = repeatAdapter.data[position] as Item
                    // Tapping the option already selected changes nothing and sends no
                    // notifications.
                    if (itemData.selected) return

                    // select only the tapped repeat option
                    var index = 0
                    val iterator = repeatAdapter.data.iterator()
                    // One pass over every item with a manual index: the tapped item is selected,
                    // and any other selected item is cleared. Each change sends the "selected"
                    // payload for a partial rebind. With item 0 selected and item 2 tapped, item 2
                    // becomes true and item 0 false, and both are notified.
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        val itemIndex = index
                        index++
                        val repeatItem = next as Item
                        when {
                            itemIndex == position -> {
                                if (!repeatItem.selected) {
                                    repeatItem.selected = true
                                    repeatAdapter.notifyItemChanged(position, "selected")
                                }
                            }
                            repeatItem.selected -> {
                                repeatItem.selected = false
                                repeatAdapter.notifyItemChanged(itemIndex, "selected")
                            }
                        }
                    }
                    (findViewById<RecyclerView>(CameraR.id.rv_weeks)).setVisible(position == 2)
                    // Just before this, the weekday grid is shown only for position 2. Position 0
                    // stores allWeekNames and position 1 stores workdayNames; any other position
                    // keeps the current repeatDays until weekdays are toggled.
                    repeatDays = when (position) {
                        0 -> allWeekNames
                        1 -> workdayNames
                        else -> repeatDays
                    }
                }
            }

            else -> {
                // Every kind not matched above arrives here: multi-select weekday toggling inside
                // SleepRepeatDialog.
                val weeksAdapter = target as SleepRepeatDialog.WeeksAdapter
                (arg as SleepRepeatDialog).apply {
                    val itemData = weeksAdapter.data[position] as Item
                    // Flips only the tapped weekday and rebinds that one row with the "selected"
                    // payload.
                    itemData.selected = !itemData.selected
                    weeksAdapter.notifyItemChanged(position, "selected")
                    repeatDays = ""
                    val weekDays = weeksAdapter.data as List<*>
                    // Joins the names of all selected days with "、" and then drops the trailing
                    // separator. Days A and C selected give "A、C"; no days selected give an empty
                    // string.
                    val sb = StringBuilder()
                    for (weekDay in weekDays) {
                        val dayItem = weekDay as Item
                        if (dayItem.selected) {
                            sb.append(dayItem.name).append("、")
                        }
                    }
                    repeatDays = sb.removeSuffix("、").toString()
                    // The separators are removed only for the comparison. A selection whose joined
                    // names equal allWeekNames or workdayNames is stored as that value; any other
                    // selection keeps the separated list.
                    val day = repeatDays.replace("、", "")
                    repeatDays = when (day) {
                        allWeekNames -> allWeekNames
                        workdayNames -> workdayNames
                        else -> repeatDays
                    }
                }
            }
        }
    }

    /**
     * Only granted is read; the granted, denied and denied-forever lists are ignored.
     */
    override fun callback(
        granted: Boolean,
        grantedList: List<String>,
        deniedForeverList: List<String>,
        deniedList: List<String>
    ) {
        when (kind) {
            12 -> {
                val activity = target as ScanActivity
                val savedInstanceState = arg as Bundle
                if (granted) {
                    // The box is a square of side viewfinderSize, centred on half of the app screen width
                    // horizontally and half of its height vertically. For example, 1080, 2000 and a size
                    // of 600 give left 240, right 840, top 700 and bottom 1300. Integer division
                    // makes an odd size one pixel smaller: 601 gives a 600-wide box.
                    val screenW = ScreenUtils.getAppScreenWidth()
                    val screenH = ScreenUtils.getAppScreenHeight()
                    val bounds = Rect()
                    bounds.left = screenW / 2 - (activity.viewfinderSize / 2)
                    bounds.right = screenW / 2 + (activity.viewfinderSize / 2)
                    bounds.top = screenH / 2 - (activity.viewfinderSize / 2)
                    bounds.bottom = screenH / 2 + (activity.viewfinderSize / 2)

                    // The box and format go into the builder; the result becomes the activity's
                    // remoteView, which later lifecycle calls use.
                    activity.remoteView = RemoteView.Builder()
                        .setContext(activity)
                        .setBoundingBox(bounds)
                        .setFormat(0)
                        .build()
                    // Scan results are routed through a CallbackDispatcher bound to this activity.
                    activity.remoteView?.setOnResultCallback(CallbackDispatcher(activity, 0xf))
                    // The view is created with the saved state, added to previewView filling it,
                    // and resumed here, in that order, once permission is granted.
                    activity.remoteView?.onCreate(savedInstanceState)
                    activity.findViewById<FrameLayout>(R.id.previewView)
                        .addView(
                            activity.remoteView,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                    activity.remoteView?.onResume()
                    // Returning here skips the refusal dialog below.
                    return
                }
                // Any refusal reaches this dialog, whether the permission sits in deniedList or
                // deniedForeverList. It is shown with the scan-specific OK and cancel click
                // listeners and the final false flag.
                DrmProvider.showDialog(
                    AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.permission_denied_forever_message)
                        .setPositiveButton(android.R.string.ok, DialogClickListener.SCAN_PERMISSION_CLICK),
                    android.R.string.cancel,
                    DialogClickListener.SCAN_CLICK,
                    false
                )
            }

            else -> {
                // Any kind other than 12 takes the same flow for ScanQRCodeActivity. It uses
                // scanAreaSize for the square box, the camera module's previewView, its own
                // dispatcher code and its own dialog listeners.
                val activity = target as ScanQRCodeActivity
                val savedInstanceState = arg as Bundle
                if (granted) {
                    val screenW = ScreenUtils.getAppScreenWidth()
                    val screenH = ScreenUtils.getAppScreenHeight()
                    val bounds = Rect()
                    bounds.left = screenW / 2 - (activity.scanAreaSize / 2)
                    bounds.right = screenW / 2 + (activity.scanAreaSize / 2)
                    bounds.top = screenH / 2 - (activity.scanAreaSize / 2)
                    bounds.bottom = screenH / 2 + (activity.scanAreaSize / 2)

                    activity.remoteView = RemoteView.Builder()
                        .setContext(activity)
                        .setBoundingBox(bounds)
                        .setFormat(0)
                        .build()
                    activity.remoteView?.setOnResultCallback(CallbackDispatcher(activity, 0x14))
                    activity.remoteView?.onCreate(savedInstanceState)
                    activity.findViewById<FrameLayout>(CameraR.id.previewView)
                        .addView(
                            activity.remoteView,
                            FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                            )
                        )
                    activity.remoteView?.onResume()
                    return
                }
                DrmProvider.showDialog(
                    AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title)
                        .setMessage(R.string.permission_denied_forever_message)
                        .setPositiveButton(android.R.string.ok, DialogClickListener.QR_SCAN_PERMISSION_CLICK),
                    android.R.string.cancel,
                    DialogClickListener.QR_SCAN_FINISH_CLICK,
                    false
                )
            }
        }
    }

    /**
     * The room comes from the RoomAdapter in target at the tapped position, not from the adapter
     * argument.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val roomAdapter = target as RoomAdapter
        val familyAdapter = arg as FamilyAdapter
        val roomId = (roomAdapter.data[position] as LightingManagement).roomId
        when (view.id) {
            // The all control reports mode 0 and the light control mode 1 for that room; taps on
            // any other child view are ignored.
            R.id.ctv_all -> familyAdapter.onRoomIdChanged(roomId, 0)
            R.id.ctv_light -> familyAdapter.onRoomIdChanged(roomId, 1)
        }
    }

    /**
     * The player's listener set calls this once per listener, with value being that
     * AnalyticsListener and target the EventTime shared by every call.
     */
    override fun invoke(value: Any) {
        when (kind) {
            23 -> (target as AnalyticsListener.EventTime).apply {
                (value as AnalyticsListener).onMetadata(this, arg as Metadata)
            }

            25 -> (target as AnalyticsListener.EventTime).apply {
                (value as AnalyticsListener).onPlayerError(this, arg as PlaybackException)
            }

            // Both onVideoSizeChanged overloads are called, the VideoSize one and the one taking
            // the fields separately, so a listener that overrides either form receives the change.
            27 -> (target as AnalyticsListener.EventTime).apply {
                val item = arg as VideoSize
                val listener = value as AnalyticsListener
                listener.onVideoSizeChanged(this, item)
                listener.onVideoSizeChanged(
                    this,
                    item.width,
                    item.height,
                    item.unappliedRotationDegrees,
                    item.pixelWidthHeightRatio
                )
            }

            // Kind 28 forwards media metadata; every other unmatched kind treats arg as
            // PlaybackParameters.
            28 -> (target as AnalyticsListener.EventTime).apply {
                (value as AnalyticsListener).onMediaMetadataChanged(this, arg as MediaMetadata)
            }

            else -> (target as AnalyticsListener.EventTime).apply {
                (value as AnalyticsListener).onPlaybackParametersChanged(this, arg as PlaybackParameters)
            }
        }
    }

    /**
     * Builds each tab's custom view; arg must hold at least one icon resource per tab, or the list
     * lookup throws IndexOutOfBoundsException.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val activity = target as CameraControlActivity
        val list = arg as List<Int>
        // Inflated with attachToRoot false so that setCustomView, not the inflater, attaches the
        // view to the tab.
        val tabIcon = LayoutInflater.from(activity).inflate(CameraR.layout.layout_tab, activity.tabLayout, false)
        tab.setCustomView(tabIcon)
        val imageView = tabIcon.findViewById<ImageView>(CameraR.id.ivIcon)
        imageView.setImageResource(list[position])
        val drawable = imageView.drawable
        // Tab 0 gets one colour and every other tab gets the second; the title text uses the same
        // pair.
        val color = if (position != 0) Color.parseColor("#ADB2C0") else Color.parseColor("#4E565F")
        drawable.setTint(color)
        val tvTitle = tabIcon.findViewById<TextView>(CameraR.id.tvTitle)
        tvTitle.apply {
            // Only two titles exist: tab 0 gets the first, and every later tab shares the second.
            text = if (position == 0) "云台控制" else "收藏位置"
            setTextColor(if (position != 0) Color.parseColor("#ADB2C0") else Color.parseColor("#4E565F"))
        }
    }

    /**
     * Kind 2 ends the Ayla node binding for the id in arg; any other kind stops the config manager
     * held in arg and never reads target.
     */
    override fun run() {
        when (kind) {
            2 -> (target as DistributionNetworkPresenter).exitBindAylaNode(arg as String)
            else -> (arg as LarkSmartConfigManager).stop()
        }
    }

    /**
     * Passes values the comparator in target ranks at or above arg. With natural integer order and
     * arg 5, a value of 5 or 7 passes and 4 fails.
     */
    override fun test(value: Any): Boolean {
        return (target as Comparator<Any>)
            .compare(value, arg) >= 0
    }

    /**
     * Forwards the error together with the pending request in arg: kind 21 goes to the
     * destination-error handler, and every other kind goes to the action-error handler.
     */
    override fun onErrorResponse(error: AylaError) {
        when (kind) {
            21 -> AylaAction.Builder.onDestinationError(target as AylaDestination, arg as AylaAPIRequest<*>, error)
            else -> AylaRule.Builder.onActionError(target as AylaAction, arg as AylaAPIRequest<*>, error)
        }
    }
}
