/*
 * Routes callbacks from Android, RxJava, list-adapter, pull-to-refresh, tab, QR-scan, WebView and
 * login libraries to screen or helper code, picked by the integer kind. A caller builds one
 * instance with a target object and a kind code. The interface method that fires, plus kind,
 * selects the branch, so one kind value means different things in different methods: kind 1
 * reloads the home list in onRefresh but applies a weekday result in onActivityResult. Each branch
 * casts target without checking, so a kind paired with the wrong target type throws
 * ClassCastException. Only the two constructor values are held; all effects land on the target's
 * fields, adapters and views.
 */
package app.callback3

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback
import com.garnerix.aylahome.fragment.NewHomeFragment
import com.garnerix.aylahome.fragment.RoomFragment
import com.garnerix.aylahome.ui.bluetooth.SearchDeviceActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkActivity
import com.garnerix.aylahome.ui.bluetooth.SetNetworkResultActivity
import com.garnerix.aylahome.ui.group.GroupAdvanceFunctionActivity
import com.garnerix.aylahome.ui.group.GroupSubDeviceActivity
import com.garnerix.aylahome.ui.lightSwitch.AddGroupActivity
import com.garnerix.aylahome.ui.ota.BatchUpgradeActivity
import com.garnerix.aylahome.ui.ota.BatchUpgradeManageActivity
import com.garnerix.aylahome.ui.scene.ChooseOneKeyForActionActivity
import com.garnerix.aylahome.ui.scene.TimerSettingActivity
import com.garnerix.aylahome.ui.switch_.SwitchKeySettingActivity
import com.garnerix.aylahome.ui.switch_.SwitchKeyUsageActivity
import com.garnerix.aylahome.ui.wifi.WiFiAddInputActivity
import com.garnerix.aylahome.utils.startBeanPage
import com.garnerix.base.bean.BatchUpgradeInfo
import com.garnerix.base.bean.DeviceBean
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.GroupDetailBean
import com.garnerix.base.bean.RoomBean
import com.garnerix.base.bean.RuleEngineBean
import com.garnerix.base.bean.TouchPanelDataBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.BaseApplication
import com.garnerix.base.data.protocol.BaseResp
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ui.activity.ScanActivity
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.base.widgets.ValueChangeDialog
import com.garnerix.base.widgets.component.item.MultiItemView
import com.garnerix.base.widgets.dialog.ChooseAlarmTypeDialog
import com.garnerix.base.widgets.webview.CommonWebView
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.impl.DrmProvider
import com.garnerix.camera.ui.activities.CameraSettingActivity
import com.garnerix.camera.ui.activities.ScanQRCodeActivity
import com.garnerix.camera.ui.fragment.FavoriteFragment
import com.garnerix.ng.lib.bootstrap.AylaBLEWiFiSetupDevice
import com.garnerix.user.R
import com.garnerix.user.bean.CityLevel
import com.garnerix.user.common.LoginHelper
import com.garnerix.user.common.VerificationLoginHelper
import com.garnerix.user.ui.LoginActivity
import com.garnerix.user.ui.fragment.LocationFragment
import com.garnerix.user.ui.home.HomeAddressActivity
import app.click.MultiClickListener
import app.dialog.DialogClickListener
import network.setup.DialogDismissListener
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.UriUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.huawei.hms.hmsscankit.OnResultCallback
import com.huawei.hms.ml.scan.HmsScan
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.smtt.sdk.DownloadListener
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import java.io.File
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ImageUtils
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared callback object; [kind] selects which behaviour applies to [target].
 */
class CallbackDispatcher(
    val target: Any,
    val kind: Int
) : Predicate<Any>,
    OnRefreshListener,
    TabLayoutMediator.TabConfigurationStrategy,
    BiFunction<Any, Any, Any>,
    OnItemClickListener,
    OnItemChildClickListener,
    ValueChangeDialog.DoneCallback,
    PermissionUtils.SingleCallback,
    Consumer<Any>,
    OnResultCallback,
    DownloadListener,
    JVerifyUIClickCallback,
    ActivityResultCallback<Any> {

    /**
     * Used as an RxJava filter: passes only items equal to target under equals. kind is ignored
     * here.
     */
    override fun test(t: Any): Boolean {
        return t == target
    }

    /**
     * kind 1 reloads the home list and 5 reloads rooms. Every other kind, including values meant
     * for other methods, casts target to CameraSettingActivity.
     */
    override fun onRefresh(layout: RefreshLayout) {
        when (kind) {
            1 -> {
                val it = target as NewHomeFragment
                // refreshHome is handed to loadHomeList as its lambda, so loadHomeList decides
                // when the home view is redrawn.
                it.mainViewModel.loadHomeList { it.refreshHome() }
            }

            5 -> {
                val it = target as SetNetworkResultActivity
                it.loadRooms()
            }

            else -> {
                val it = target as CameraSettingActivity
                it.observeRooms()
            }
        }
    }

    /**
     * Called by TabLayoutMediator once per tab position. kind is not consulted, so any instance
     * used as a tab strategy must wrap a RoomFragment.
     */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val it = target as RoomFragment
        // position indexes directly into the adapter's rooms, which also give the tab count.
        tab.text = it.deviceFragmentAdapter.rooms[position].roomName
    }

    /**
     * Combines two responses, such as those of a zip: t carries the device template and u the
     * touch-panel entries. It may extend the template's attribute list, then relabels notification
     * values from the panel's "Words" entries. It mutates the template response and returns that
     * same object; panelResp is only read. A null attribute list skips both the additions and the
     * relabelling.
     */
    override fun apply(t: Any, u: Any): Any {
        val it = target as DeviceBean
        val templateResp = t as BaseResp<*>
        val panelResp = u as BaseResp<*>
        when {
            // when stops at the first match, so a device flagged as both scene panel and scene
            // controller gets only the extended scene attributes.
            it.isScenePanel -> {
                (templateResp.data as DeviceTemplateBean).attributes?.add(AppData.extendedSceneAttributes)
            }

            it.isSceneController -> {
                (templateResp.data as DeviceTemplateBean).attributes?.add(AppData.sceneModeAttributes)
            }
        }
        (templateResp.data as DeviceTemplateBean).attributes?.forEach { attribute ->
            (panelResp.data as Iterable<TouchPanelDataBean>).forEach { value ->
                if (value.key == "Words" && attribute.name == "KeyValueNotification.KeyValue") {
                    // Reached only for the KeyValueNotification.KeyValue attribute paired with a
                    // "Words" entry. Every attribute value equal to the entry's value takes its
                    // label. For example, a panel entry with value "1" and label "Lamp" sets
                    // displayValue "Lamp" on each value "1". If several Words entries share a
                    // value, the last one's label wins.
                    attribute.values?.forEach { attributeValue ->
                        if (attributeValue.value == value.value) {
                            attributeValue.displayValue = value.label
                        }
                    }
                }
            }
        }
        // The result is the template response, now carrying any added attributes and panel labels.
        return templateResp
    }

    /**
     * Each kind treats the tapped row differently: open a page, make a single or multiple choice,
     * or drive the cascading address picker in the else branch.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            4 -> {
                val it = target as SearchDeviceActivity
                // The tapped BLE setup device's name goes to SetNetworkActivity as extra "name",
                // together with the activity's itemBean as "itemBean".
                val bleDevice = adapter.data[position] as AylaBLEWiFiSetupDevice
                val name = bleDevice.device.getDeviceName()
                it.startActivity(
                    IntentExt.createIntent(
                        it,
                        SetNetworkActivity::class.java,
                        arrayOf(Pair("name", name), Pair("itemBean", it.itemBean))
                    )
                )
            }

            6 -> {
                val it = target as GroupSubDeviceActivity
                val bean = adapter.data[position] as DeviceBean
                // The tapped device bean is handed to startBeanPage with this activity.
                startBeanPage(it, bean)
            }

            7 -> {
                val it = target as AddGroupActivity

                // A selectedPosition of -1 means no group is selected. In that state the save text is
                // disabled, and selecting a group enables it.
                if (it.selectedPosition == -1) {
                    it.selectedPosition = position
                    it.adapter.data[position].isSelected = true
                    it.adapter.notifyItemChanged(position, "selected")
                    it.saveText.setTextColor(
                        ContextCompat.getColor(
                            it,
                            2131099733
                        )
                    )
                    it.saveText.isEnabled = true
                } else {
                    // A row is already selected, so it is cleared first. Tapping another row moves
                    // the selection there and leaves save enabled. Tapping the same row clears it,
                    // resets selectedPosition to -1 and disables save. Example: row 2 selected,
                    // tap row 5, then row 2 is cleared and row 5 selected. Tap row 5 again and
                    // nothing is selected. The "selected" and "unSelected" strings go to
                    // notifyItemChanged as partial-update payloads.
                    it.adapter.data[it.selectedPosition].isSelected = false
                    it.adapter.notifyItemChanged(it.selectedPosition, "unSelected")
                    if (it.selectedPosition != position) {
                        it.selectedPosition = position
                        it.adapter.data[it.selectedPosition].isSelected = true
                        it.adapter.notifyItemChanged(it.selectedPosition, "selected")
                    } else {
                        it.selectedPosition = -1
                        it.saveText.setTextColor(
                            ContextCompat.getColor(
                                it,
                                2131099736
                            )
                        )
                        it.saveText.isEnabled = false
                    }
                }
            }

            8 -> {
                val it = target as BatchUpgradeActivity
                val item = adapter.data[position] as BatchUpgradeInfo
                // Rows that are not upgradable ignore taps. For the rest, the row's new selected
                // state is passed to setAllSelected.
                if (item.upgradable) {
                    item.isSelected = !item.isSelected
                    adapter.notifyItemChanged(position, "selected")
                    it.setAllSelected(item.isSelected)
                }
            }

            10 -> {
                val it = target as ChooseOneKeyForActionActivity
                // Single choice that can be toggled off: disabled rows ignore taps, and at most
                // one row stays selected.
                val bean = it.actionAdapter.data[position] as RuleEngineBean
                if (bean.isDisabled) return
                // The tapped row's old state is read before the current selection is cleared.
                // Otherwise tapping the selected row would clear it and then select it again.
                // Example: row 3 selected, tap row 3, isSelected is true, row 3 is cleared and
                // then set to false, so nothing is selected. Tap row 1 instead and row 3 is
                // cleared while row 1 becomes selected.
                val isSelected = bean.isSelected
                val selectedPosition = it.actionAdapter.data.indexOfFirst { item -> (item as RuleEngineBean).isSelected }
                val selectedData = it.actionAdapter.data.firstOrNull { item -> (item as RuleEngineBean).isSelected } as RuleEngineBean?
                selectedData?.isSelected = false
                bean.isSelected = !isSelected
                it.actionAdapter.notifyItemChanged(selectedPosition)
                it.actionAdapter.notifyItemChanged(position)
            }

            11 -> {
                // SwitchKeySettingActivity handles the row click in the listener it sets on the adapter.
                target as SwitchKeySettingActivity
                adapter.getOnItemClickListener()?.onItemClick(adapter, view, position)
            }

            17 -> {
                val it = target as ChooseAlarmTypeDialog
                // The row at position 2 is never toggled by a tap. Every other row toggles on its
                // own, so several can be selected at once.
                if (position != 2) {
                    val item = it.adapter.data[position]
                    item.isSelected = !item.isSelected
                    it.adapter.notifyItemChanged(position)
                }
            }

            else -> {
                // Cascading address picker. It moves the single selection in this level's list,
                // stores the tapped entry as selectedCity, then rebuilds the activity's tab titles
                // and pager pages from the entry's level and the current tab count. Finally it
                // moves the pager to the chosen index.
                val it = target as LocationFragment
                val cityList = it.adapter.data
                // Only the first selected row is cleared, because the list keeps at most one
                // selected entry.
                for ((index, cityBean) in cityList.withIndex()) {
                    if (cityBean.isSelected) {
                        cityBean.isSelected = false
                        adapter.notifyItemChanged(index, "selected")
                        break
                    }
                }
                cityList[position].isSelected = true
                adapter.notifyItemChanged(position, "selected")
                val activity = it.activity as HomeAddressActivity
                val viewPager = activity.findViewById<ViewPager2>(R.id.viewPager)
                val currentItem = viewPager.currentItem
                val targetCity = cityList[position]
                activity.selectedCity = targetCity
                val tabLayout = activity.findViewById<TabLayout>(R.id.tabLayout)
                val count = tabLayout.tabCount
                val level = targetCity.level
                // 2 is the pager index used by every branch that does not set index: a city or
                // district with sub-entries at two tabs, any city at three tabs, and any district
                // or street at three tabs. In each of those cases the pager ends on the third
                // page.
                var index = 2
                when (level) {
                    // The province level. count is the number of tabs shown before this tap.
                    CityLevel.PROVINCE.value -> {
                        when (count) {
                            1 -> {
                                // A province with sub-entries makes the titles [province, "请选择"],
                                // drops pages 2 and 1, and appends a picker page for the
                                // province's children. Save stays disabled until a deeper level is
                                // picked, and the pager moves to page 1.
                                if (targetCity.districts.isNotEmpty()) {
                                    activity.titles.clear()
                                    activity.titles.add(targetCity.name)
                                    activity.titles.add("请选择")

                                    // 移除下边后续tab页
                                    activity.pagerAdapter.removeFragment(2)
                                    activity.pagerAdapter.removeFragment(1)
                                    // 添加城市tab页滚动至第二页
                                    activity.pagerAdapter.fragments.add(
                                        activity.createLocationFragment(targetCity)
                                    )
                                    activity.pagerAdapter.notifyItemInserted(
                                        activity.pagerAdapter.itemCount
                                    )
                                    activity.setSaveEnabled(false)
                                    index = 1
                                } else {
                                    // A province with no sub-entries is a complete choice. The
                                    // first title and tab 0 take its name, later pages are
                                    // dropped, save is enabled and the pager stays on page 0.
                                    activity.titles[0] = targetCity.name
                                    // 移除下边后续tab页
                                    activity.pagerAdapter.removeFragment(2)
                                    activity.pagerAdapter.removeFragment(1)

                                    val tab: TabLayout.Tab? = tabLayout.getTabAt(0)
                                    tab?.text = targetCity.name
                                    activity.setSaveEnabled(true)
                                    index = 0
                                }
                            }

                            2 -> {
                                // Tapping the province already shown in the first title keeps
                                // every page and only moves to page 1. A different province
                                // rebuilds the pages as in the one-tab case.
                                if (activity.titles[0] != targetCity.name) {

                                    activity.titles.clear()
                                    activity.titles.add(targetCity.name)

                                    if (targetCity.districts.isNotEmpty()) {
                                        activity.titles.add("请选择")
                                        // 移除下边后续tab页
                                        activity.pagerAdapter.removeFragment(2)
                                        activity.pagerAdapter.removeFragment(1)
                                        // 添加城市tab页滚动至第二页
                                        activity.pagerAdapter.fragments.add(
                                            activity.createLocationFragment(targetCity)
                                        )
                                        activity.pagerAdapter.notifyItemInserted(
                                            activity.pagerAdapter.itemCount
                                        )
                                        activity.setSaveEnabled(false)
                                        index = 1
                                    } else {
                                        // 移除下边后续tab页
                                        activity.pagerAdapter.removeFragment(2)
                                        activity.pagerAdapter.removeFragment(1)
                                        activity.setSaveEnabled(true)
                                        index = 0
                                    }
                                } else {
                                    index = 1
                                }
                            }

                            3 -> {
                                // A new province at three tabs. The result of
                                // DrmProvider.setCityAndFindView is cast to TabLayout and its tab
                                // 0 renamed. With sub-entries, title 1 becomes the placeholder,
                                // the last title is dropped and a fresh child page is appended.
                                if (activity.titles[0] != targetCity.name) {
                                    (DrmProvider.setCityAndFindView(
                                        targetCity,
                                        activity.titles,
                                        0,
                                        activity,
                                        R.id.tabLayout
                                    ) as TabLayout)
                                        .getTabAt(0)?.text = targetCity.name
                                    if (targetCity.districts.isNotEmpty()) {
                                        activity.titles[1] = "请选择"
                                        // 移除下边后续tab页
                                        activity.pagerAdapter.removeFragment(2)
                                        activity.pagerAdapter.removeFragment(1)

                                        activity.titles.removeLast()
                                        // 添加城市tab页滚动至第二页
                                        activity.pagerAdapter.fragments.add(
                                            activity.createLocationFragment(targetCity)
                                        )
                                        activity.pagerAdapter.notifyItemInserted(
                                            activity.pagerAdapter.itemCount
                                        )
                                        activity.setSaveEnabled(false)
                                        index = 1
                                    } else {
                                        // 移除下边后续tab页
                                        activity.pagerAdapter.removeFragment(2)
                                        activity.pagerAdapter.removeFragment(1)
                                        // removeAll drops every title equal to any title after the
                                        // first. Example: ["A","B","C"] becomes ["A"]. A later
                                        // title equal to "A" would also remove the first.
                                        activity.titles.removeAll(activity.titles.drop(1))
                                        activity.setSaveEnabled(true)
                                        index = 0
                                    }
                                } else {
                                    index = 1
                                }
                            }

                            else -> index = currentItem
                        }
                    }

                    // The city level. At two tabs, a city with sub-entries is inserted as title 1,
                    // ahead of the placeholder, and a page for its districts is appended. Example:
                    // [province, "请选择"] becomes [province, city, "请选择"]. Without sub-entries, tab
                    // 1 takes the city's name and save is enabled.
                    CityLevel.CITY.value -> {
                        when (count) {
                            2 -> {
                                if (targetCity.districts.isNotEmpty()) {
                                    activity.titles.add(1, targetCity.name)
                                    activity.pagerAdapter.fragments.add(
                                        activity.createLocationFragment(targetCity)
                                    )
                                    activity.pagerAdapter.notifyItemInserted(
                                        activity.pagerAdapter.itemCount
                                    )
                                } else {
                                    (DrmProvider.setCityAndFindView(
                                        targetCity,
                                        activity.titles,
                                        1,
                                        activity,
                                        R.id.tabLayout
                                    ) as TabLayout)
                                        .getTabAt(1)?.text = targetCity.name
                                    activity.setSaveEnabled(true)
                                    index = 1
                                }
                            }

                            3 -> {
                                // At three tabs, only a different city changes anything. Titles 1
                                // and 2 are rewritten, page 2 is replaced in place and redrawn
                                // with notifyItemChanged(2), and save is disabled again.
                                if (activity.titles[1] != targetCity.name) {
                                    activity.titles[1] = targetCity.name

                                    activity.titles[2] = "请选择"
                                    activity.pagerAdapter.fragments[2] =
                                        activity.createLocationFragment(targetCity)
                                    activity.pagerAdapter.notifyItemChanged(2)
                                    activity.setSaveEnabled(false)
                                }
                            }

                            else -> index = currentItem
                        }
                    }

                    // Districts and streets share one branch. At two tabs it mirrors the city
                    // case. At three tabs the last title and tab take the tapped name and save is
                    // enabled, with no further level added even when the entry has sub-entries.
                    CityLevel.DISTRICT.value, CityLevel.STREET.value -> {
                        when (count) {
                            2 -> {
                                if (targetCity.districts.isNotEmpty()) {
                                    activity.titles.add(1, targetCity.name)
                                    activity.pagerAdapter.fragments.add(
                                        activity.createLocationFragment(targetCity)
                                    )
                                    activity.pagerAdapter.notifyItemInserted(
                                        activity.pagerAdapter.itemCount
                                    )
                                } else {
                                    (DrmProvider.setCityAndFindView(
                                        targetCity,
                                        activity.titles,
                                        1,
                                        activity,
                                        R.id.tabLayout
                                    ) as TabLayout)
                                        .getTabAt(1)?.text = targetCity.name
                                    activity.setSaveEnabled(true)
                                    index = 1
                                }
                            }

                            3 -> {
                                (DrmProvider.setCityAndFindView(
                                    targetCity,
                                    activity.titles,
                                    activity.titles.lastIndex,
                                    activity,
                                    R.id.tabLayout
                                ) as TabLayout)
                                    .getTabAt(activity.titles.lastIndex)?.text = targetCity.name
                                activity.setSaveEnabled(true)
                            }

                            else -> index = currentItem
                        }
                    }

                    else -> index = currentItem
                }
                // The pager scrolls with animation only when index differs from the page shown.
                // Branches that set index to currentItem leave it in place.
                index.let {
                    if (viewPager.currentItem != it)
                        viewPager.setCurrentItem(it, true)
                }
            }
        }
    }

    /**
     * Permission result. kind 13 is the Wi-Fi input screen. Every other kind takes a camera photo
     * for the target activity.
     */
    override fun callback(
        isAllGranted: Boolean,
        granted: MutableList<String>,
        deniedForever: MutableList<String>,
        denied: MutableList<String>
    ) {
        when (kind) {
            13 -> {
                val it = target as WiFiAddInputActivity
                // The dialog appears only when no permission was granted at all. A partial grant
                // shows nothing.
                if (granted.isEmpty())
                    DrmProvider.showNegativeDialog(
                        AlertDialog.Builder(it)
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage(2131821082)
                            .setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener.WIFI_INPUT_PERMISSION_CLICK
                            ),
                        android.R.string.cancel,
                        DialogClickListener.WIFI_INPUT_CLICK,
                        false
                    )
            }

            else -> {
                val it = target as Activity
                // The photo path needs every requested permission. Otherwise the denied-forever
                // dialog is shown.
                if (isAllGranted) {
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    val externalFilesDir =
                        it.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    // With EXTRA_OUTPUT set, the camera app writes the full image to this file. If
                    // getExternalFilesDir returns null, createTempFile falls back to the default
                    // temporary directory. Each file name is "jpg_" plus the current time, a
                    // random part and ".jpg".
                    val tempFile =
                        File.createTempFile(
                            "jpg_${System.currentTimeMillis()}",
                            ".jpg",
                            externalFilesDir
                        )
                    val uri = UriUtils.file2Uri(tempFile)
                    // The target URI is kept in AppData.imageUri so the code handling the camera
                    // result can find the image.
                    AppData.imageUri = uri
                    intent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        uri
                    )
                    // The camera app gets read and write access to the URI it must fill.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // The photo result returns to the target activity's onActivityResult under
                    // request code 1000.
                    it.startActivityForResult(intent, 1000)
                } else
                    DrmProvider.showNegativeDialog(
                        AlertDialog.Builder(it)
                            .setTitle(android.R.string.dialog_alert_title)
                            .setMessage(com.garnerix.base.R.string.permission_denied_forever_message)
                            .setPositiveButton(
                                android.R.string.ok,
                                DialogClickListener.CHOOSE_PHOTO_PERMISSION_CLICK
                            ),
                        android.R.string.cancel,
                        DialogClickListener.CHOOSE_PHOTO_CLICK,
                        false
                    )
            }
        }
    }

    /**
     * Child view clicks. kind 9 defers to the adapter's own listener. Every other kind handles the
     * cover, title and delete views of a favourite-position list.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (kind) {
            9 -> {
                // BatchUpgradeManageActivity handles the retry click in the listener it sets on the adapter.
                target as BatchUpgradeManageActivity
                adapter.getOnItemChildClickListener()?.onItemChildClick(adapter, view, position)
            }

            else -> {
                val it = target as FavoriteFragment
                val item = adapter.data[position] as IpcPoint
                // The row position is stored on the item so later handlers, such as the delete
                // confirmation, can locate it.
                item.position = position
                when (view.id) {
                    com.garnerix.camera.R.id.ivCover, com.garnerix.camera.R.id.tvTitle -> {
                        val tvEdit =
                            it.view?.findViewById<View>(com.garnerix.camera.R.id.tvEdit) as AppCompatTextView
                        // The add dialog opens when the edit button reads "完成" or the point has
                        // index -1. Otherwise the point's index goes to cloudListener, and nothing
                        // happens when that listener is null.
                        if (tvEdit.text == "完成" || item.index == -1)
                            it.showAddDialog(item)
                        else
                            it.cloudListener?.onPointSelected(item.index)
                    }

                    com.garnerix.camera.R.id.ivDelete -> {
                        // A null context means the fragment is detached, and no confirmation is
                        // shown.
                        val ctx = it.context
                        if (ctx != null) {
                            val dialog = CommonDialog(ctx)
                            dialog.setMessage("确定删除该收藏位置？")
                            // Cancel closes the dialog through DialogDismissListener kind 21.
                            // Confirm runs MultiClickListener kind 12 with the fragment, item and
                            // dialog.
                            dialog.setCancelClickListener(DialogDismissListener(dialog, 21))
                            dialog.setConfirmClickListener(
                                MultiClickListener(
                                    it,
                                    item,
                                    dialog,
                                    12
                                )
                            )
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards the dialog and its final value to the switch-key usage screen.
     */
    override fun onDone(dialog: ValueChangeDialog, currentValue: String) {
        (target as SwitchKeyUsageActivity).updateUseIfExist(dialog, currentValue)
    }

    override fun accept(t: Any) {
        when (kind) {
            14 -> {
                target as BaseApplication
                (t as Throwable).localizedMessage
            }

            22 -> {
                // For kind 22, target is any zero-argument function, run on each emission. The
                // emitted value is ignored.
                val onLogout = target as Function0<*>
                onLogout.invoke()
            }

            else -> {
                target as LoginHelper
                t as BaseResp<*>
            }
        }
    }

    /**
     * Scan-frame result for either scan screen. Continuous scanning pauses first, so further
     * frames cannot report while a result is handled. Only the first decoded code is used.
     */
    override fun onResult(scans: Array<HmsScan>) {
        when (kind) {
            15 -> {
                val it = target as ScanActivity
                it.remoteView?.pauseContinuouslyScan()
                val result = scans.firstOrNull()?.originalValue
                // A null, empty or whitespace-only value such as "  " resumes scanning instead of
                // being handled.
                if (!result.isNullOrEmpty() && !result.isBlank()) {
                    it.handleScanResult(result)
                } else {
                    it.remoteView?.resumeContinuouslyScan()
                }
            }

            else -> {
                val it = target as ScanQRCodeActivity
                it.remoteView?.pauseContinuouslyScan()
                val result = scans.firstOrNull()?.originalValue
                if (!result.isNullOrEmpty() && !result.isBlank()) {
                    it.handleScanResult(result)
                } else {
                    it.remoteView?.resumeContinuouslyScan()
                }
            }
        }
    }

    /**
     * Downloads are not fetched here. The URL is offered to any app that accepts browsable
     * ACTION_VIEW intents, and the user agent, disposition, MIME type and length are ignored. If
     * nothing can handle the intent, startActivity throws ActivityNotFoundException.
     */
    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        val ctx = (target as CommonWebView).context
        val downloadIntent = Intent(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            data = Uri.parse(url)
        }
        ctx.startActivity(downloadIntent)
    }

    /**
     * The context passed in is ignored. The activity is started from the helper's stored context,
     * and no activity starts when contextRef yields null.
     */
    override fun onClicked(context: Context, view: View) {
        val helper = target as VerificationLoginHelper
        val ctx = helper.contextRef.get()
        val intent = Intent(ctx, LoginActivity::class.java)
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx?.startActivity(intent)
    }

    /**
     * kind 0 and 1 apply a returned extra without checking resultCode, so any result carrying the
     * extra counts. A result with no data or no extra leaves the screen unchanged.
     */
    override fun onActivityResult(result: Any) {
        when (kind) {
            0 -> {
                val activity = target as GroupAdvanceFunctionActivity
                val data = (result as ActivityResult).data
                val detail = if (data == null) null else
                    data.getParcelableExtra<GroupDetailBean>("data")

                if (detail != null) {
                    // The returned group detail replaces the activity's copy before the header is
                    // redrawn from it.
                    activity.groupDetail = detail
                    activity.updateHeaderInfo(detail)
                }
            }

            1 -> {
                val activity = target as TimerSettingActivity
                val data = (result as ActivityResult).data
                val weekdays = if (data == null) null else data
                    .getIntArrayExtra("weekdays")
                if (weekdays != null) {
                    // The weekday array is shown in the repeat row through AppUtil.formatWeekdays
                    // and kept on the activity for later use.
                    activity.findViewById<MultiItemView>(com.garnerix.aylahome.R.id.item_repeat_day).content =
                        AppUtil.formatWeekdays(weekdays)
                    activity.weekdays = weekdays
                }
            }

            2 -> {
                val it = target as ScanActivity
                // Continuous scanning pauses while the picked image is decoded.
                it.remoteView?.pauseContinuouslyScan()
                decodePickedImage(it, result as ActivityResult) { value -> it.handleScanResult(value.toString()) }
            }

            else -> {
                val it = target as ScanQRCodeActivity
                decodePickedImage(it, result as ActivityResult) { value -> it.handleScanResult(value) }
            }
        }
    }

    /**
     * Decodes the QR code in the image picked for a scan screen, off the main thread, and hands its
     * text (null when nothing is found) to [onResult]. A cancelled pick does nothing.
     */
    private fun decodePickedImage(activity: AppCompatActivity, result: ActivityResult, onResult: (String?) -> Unit) {
        val uri = result.data?.data
        // A cancelled pick or a result without a URI stops here, before any coroutine starts.
        if (result.resultCode != Activity.RESULT_OK || uri == null) return
        // lifecycleScope is cancelled when the activity is destroyed, so a decode still running
        // then never delivers.
        activity.lifecycleScope.launch {
            val scans = withContext(Dispatchers.IO) {
                // Opening the stream and decoding the bitmap both run on the IO dispatcher. use
                // closes the stream after reading. If openInputStream returns null, a null bitmap
                // is passed. Photo mode is set and only QR codes are looked for.
                ScanUtil.decodeWithBitmap(
                    activity,
                    activity.contentResolver.openInputStream(uri)?.use { stream -> ImageUtils.getBitmap(stream) },
                    HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScanBase.QRCODE_SCAN_TYPE)
                        .setPhotoMode(true).create()
                )
            }
            // The result is delivered back on lifecycleScope's main dispatcher. An empty scan
            // array gives null.
            onResult(scans.firstOrNull()?.originalValue)
        }
    }
}
