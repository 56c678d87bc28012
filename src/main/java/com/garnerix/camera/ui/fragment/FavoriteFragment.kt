/*
 * Shows a camera's saved preset positions as a three-column grid and lets the user add points,
 * toggle edit mode and close the panel. When the view is set up, it fetches the device's preset
 * status string and the device metadata, then reconciles them for slots 1 to 10. Metadata is
 * deleted for slots the device marks '0'. Existing metadata becomes IpcPoint items, and a slot
 * marked '1' that has no metadata is passed to the delegate's preDel. The add and edit actions
 * first fetch the home member list to recompute addEnabled, which also decides whether a trailing
 * IpcPoint(-1) add item appears. The removal paths delete PresetPoint_<index> metadata and then
 * restore either the add item or the empty state.
 */
package com.garnerix.camera.ui.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback3.CallbackDispatcher
import com.garnerix.base.common.AppData
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ext.showCustomToast
import com.garnerix.base.ext.showToast
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.CommonDialog
import com.garnerix.camera.R
import com.garnerix.camera.adapter.FavoriteAdapter
import com.garnerix.camera.bean.favorite.IpcPoint
import com.garnerix.camera.net.Http
import com.garnerix.camera.ui.CameraControlActivity
import com.garnerix.camera.ui.CameraControlDelegate
import com.garnerix.camera.ui.base.BaseCameraActivity
import com.garnerix.camera.widget.SpaceItemDecoration
import com.blankj.utilcode.util.JsonUtils
import com.blankj.utilcode.util.NetworkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONObject

// Defaults give the no-argument constructor that the system uses to rebuild the fragment.
class FavoriteFragment(
    private var addEnabled: Boolean = false,
    private val cuId: Int? = null,
    private val deviceId: String? = null,
    internal val cloudListener: OnCloudListener? = null
) : BaseFragment() {

    /**
     * Set from CameraControlDelegate.instance in initViews and cleared in onDestroyView; callers
     * use ?. so calls made after the view is gone do nothing.
     */
    internal var cameraControlDelegate: CameraControlDelegate? = null
    private var bitmap: Bitmap? = null

    private val mAdapter by lazy {
        FavoriteAdapter()
    }

    /** 收藏位置列表与能否添加，供保存结果更新 */
    internal val favoriteAdapter: FavoriteAdapter get() = mAdapter
    /**
     * Mirrors addEnabled, which each permission check may overwrite, so its value can change after
     * construction.
     */
    internal val editable: Boolean get() = addEnabled

    // 请求出错时的回调
    private val onLaunchError: (String) -> Unit = {}

    companion object {
        /**
         * Start of every item-range refresh, so the whole list is re-bound with the edit or
         * completed payload.
         */
        const val DEFAULT_POSITION = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_favorite

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.getBoolean("data", false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        cameraControlDelegate = null
        // Recycled before the reference is dropped so its pixel memory is released with the view.
        bitmap?.recycle()
        bitmap = null
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        cameraControlDelegate = CameraControlDelegate.instance

        requireView().findViewById<View>(R.id.tvAdd).setVisible(addEnabled)

        //初始化列表
        requireView().findViewById<RecyclerView>(R.id.rvFavorite).apply {
            // Three columns, matching the span count given to SpaceItemDecoration below.
            layoutManager = GridLayoutManager(this@FavoriteFragment.context, 3)
            addItemDecoration(SpaceItemDecoration(3, 10.dpToPx(), true))
            setHasFixedSize(true)
            adapter = mAdapter
        }

        mAdapter.addChildClickViewIds(
            R.id.ivCover,
            R.id.tvTitle,
            R.id.ivDelete
        )

        // 点击转到该位置，编辑时改名，删除键删除预置点与其元数据
        mAdapter.setOnItemChildClickListener(CallbackDispatcher(this, 11))

        //close
        requireView().findViewById<View>(R.id.ivClose).setDebouncedClick {
            val tvEdit = requireView().findViewById<AppCompatTextView>(R.id.tvEdit)
            // The button label itself is the edit-state flag; closing while in edit mode leaves it
            // and re-binds all items with the "completed" payload before the host is told to
            // dismiss.
            if (tvEdit.text == "完成") {
                mAdapter.editMode = false
                tvEdit.text = "编辑"
                mAdapter.notifyItemRangeChanged(
                    DEFAULT_POSITION,
                    mAdapter.data.size,
                    "completed"
                )
            }
            cloudListener?.onDismiss()
        }

        //新增
        requireView().findViewById<View>(R.id.tvAdd).setDebouncedClick {
            // Index -1 is the marker used throughout for the add item rather than a real preset.
            val ipcPoint = IpcPoint(-1)
            showAddDialog(ipcPoint)
        }

        //编辑
        requireView().findViewById<View>(R.id.tvEdit).setDebouncedClick {
            // Runs only after the permission check below passes; it flips editMode and the label,
            // and the payload lets the adapter do a partial re-bind.
            val onGranted: (Boolean) -> Unit = { _ ->
                val size = mAdapter.data.size
                val tvEdit = requireView().findViewById<AppCompatTextView>(R.id.tvEdit)
                if (tvEdit.text == "编辑") {
                    mAdapter.editMode = true
                    tvEdit.text = "完成"
                    mAdapter.notifyItemRangeChanged(DEFAULT_POSITION, size, "edit")
                } else {
                    mAdapter.editMode = false
                    tvEdit.text = "编辑"
                    mAdapter.notifyItemRangeChanged(DEFAULT_POSITION, size, "completed")
                }
            }
            lifecycleScope.launch {
                flow {
                    // The member list is fetched on the IO dispatcher through flowOn, while catch
                    // and collect run back on the main thread for the toasts.
                    emit(Http.getHomeMemberList(AppData.currentHomeId))
                }.map { list ->
                    for (homeMember in list) {
                        // The first member whose phone equals the stored "key_sp_phone" decides
                        // addEnabled; if no one matches, addEnabled keeps its previous value.
                        if (homeMember.phoneNumber == AppData.spUtils.getString("key_sp_phone")) {
                            addEnabled =
                                homeMember.isOwnerRole() || homeMember.isRoleTypeOwnerOrMember()
                            break
                        }
                    }
                    addEnabled
                }.flowOn(Dispatchers.IO)
                    .catch {
                        // Any failure while fetching or matching is reported with the same
                        // no-permission toast as a denial.
                        showCustomToast("当前权限无法进行此操作")
                    }.collect {
                        if (it) {
                            onGranted(it)
                        } else {
                            showCustomToast("当前权限无法进行此操作")
                        }
                    }
            }
        }

        // 启动后台任务 初始化数据
        val cameraControlActivity = activity as CameraControlActivity
        // Launched in the activity's scope on Main, so the load continues after this fragment's
        // view is destroyed; that is why the view is checked before the UI is touched.
        cameraControlActivity.lifecycleScope.launch(Dispatchers.Main) {
            var responseMsg = ""
            // When offline, it marks the activity's network as unavailable, reports "-1" and stops
            // before any request.
            if (!NetworkUtils.isConnected()) {
                cameraControlActivity.networkAvailable = false
                showToast("操作失败，请重试")
                responseMsg = "-1"
                onLaunchError.invoke(responseMsg)
                this.cancel()
                return@launch
            }
            try {
                //获取预置点列表
                val method = "get"
                val keyword = "query_presetlist"
                val cam_id = 0
                val jsonObject = JSONObject()
                jsonObject.put("method", method)
                jsonObject.put("keyword", keyword)
                jsonObject.put("cam_id", cam_id)
                // The request body is {"method":"get","keyword":"query_presetlist","cam_id":0};
                // the returned value is read below as one status character per slot, indexed i-1.
                val ipcParamsBean =
                    Http.getIPCParams(cameraControlDelegate?.getServiceKey(), deviceId, jsonObject.toString())

                var listStr: String? = ipcParamsBean.value
                // With an empty reply, every slot reads as '1', so no metadata is deleted as
                // removed and slots lacking metadata go to preDel.
                if (TextUtils.isEmpty(listStr)) listStr = "1111111111"

                val metaData = Http.getDeviceAllMeta(cuId, deviceId)
                val pointNameMetaDatas: MutableMap<String, String>? = (metaData.metadata)
                // Without any metadata the grid is left unfilled and the views keep their current
                // visibility; finally still runs.
                if (pointNameMetaDatas.isNullOrEmpty()) {
                    return@launch
                }

                val ipcPoints = arrayListOf<IpcPoint>()
                // Worked case: status "1011111111" with PresetPoint_2 present gives i=2, char '0',
                // so that metadata is deleted and slot 2 gets no item.
                for (i in 1..10) {
                    val metaDataKey = "PresetPoint_$i"
                    val exist =
                        pointNameMetaDatas.containsKey(metaDataKey)
                    val deleted =
                        if (listStr != null) listStr[i - 1] == '0' else false
                    //判断云台列表是否有该云台点 判断云台列表状态 删除数据
                    if (exist && deleted) {
                        //删除 metadata ;
                        Http.deleteDeviceMetadata(cuId, deviceId, metaDataKey)
                    } else {
                        if (exist) {
                            // The value is a JSON string from which index, pointName, pointIconUrl
                            // and createTime are read; the fourth constructor argument is passed
                            // as null.
                            val value: String? = pointNameMetaDatas.getValue(metaDataKey)

                            ipcPoints.add(
                                IpcPoint(
                                    JsonUtils.getInt(value, "index"),
                                    JsonUtils.getString(value, "pointName"),
                                    JsonUtils.getString(value, "pointIconUrl"),
                                    null,
                                    JsonUtils.getString(value, "createTime")
                                )
                            )
                        } else {
                            //判断metadata的预置点是否与设备返回的预置点是否一致
                            if (!TextUtils.isEmpty(listStr) && listStr!![i - 1] == '1') {
                                cameraControlDelegate?.preDel(i)
                            }
                        }
                    }
                }

                //添加item
                if (addEnabled && ipcPoints.size < 10) {
                    ipcPoints.add(IpcPoint(-1))
                }
                mAdapter.setList(ipcPoints)

                // After the suspending requests the fragment's view may already be gone, and
                // requireView would then throw.
                if (view == null) return@launch
                requireView().findViewById<View>(R.id.tvEdit).setVisible(addEnabled)
                requireView().findViewById<View>(R.id.rvFavorite).setVisible(true)
                // The add button is hidden because, once loaded, the grid itself carries the add
                // item.
                requireView().findViewById<View>(R.id.tvAdd).setVisible(false)
            } catch (e: Exception) {
                e.printStackTrace()
                val message = e.message ?: e.toString()
                // Cancellation of this coroutine is not reported as a failure.
                if (!message.contains("StandaloneCoroutine was cancelled")
                    && !message.contains("DeferredCoroutine was cancelled")
                ) {
                    // Other failures show a toast and pass the message to onLaunchError.
                    showToast("请求失败，请稍后重试")
                    responseMsg = message
                    onLaunchError.invoke(responseMsg)
                }
            } finally {
                // Cancels this launched job whether the load succeeded, returned early or failed.
                this.cancel()
            }
        }
    }

    /**
     * Rechecks membership on each call and only then hands the point to the host through
     * onAddPoint.
     */
    internal fun showAddDialog(ipcPoint: IpcPoint) {
        val onGranted: (Boolean) -> Unit = { _ ->
            cloudListener?.onAddPoint(ipcPoint)
        }
        lifecycleScope.launch {
            flow {
                emit(Http.getHomeMemberList(AppData.currentHomeId))
            }.map { list ->
                for (homeMember in list) {
                    if (homeMember.phoneNumber == AppData.spUtils.getString("key_sp_phone")) {
                        addEnabled =
                            homeMember.isOwnerRole() || homeMember.isRoleTypeOwnerOrMember()
                        break
                    }
                }
                addEnabled
            }.flowOn(Dispatchers.IO)
                .catch {
                    showCustomToast("当前权限无法进行此操作")
                }.collect {
                    if (it) {
                        onGranted(it)
                    } else {
                        showCustomToast("当前权限无法进行此操作")
                    }
                }
        }
    }

    /**
     * Deletes the PresetPoint_<index> metadata of a point whose preset was already removed from
     * the camera, and takes it out of the grid.
     */
    suspend fun removeLocation(ipcPoint: IpcPoint) {
        // The grid is changed only when the metadata delete reports success; ipcPoint.position
        // must be the item's current adapter position.
        if (Http.deleteDeviceMetadata(cuId, deviceId, "PresetPoint_${ipcPoint.index}")) {
            mAdapter.removeAt(ipcPoint.position)
            // Size 1 or less means at most the add item is left, so edit mode ends and the empty
            // state with the add button is shown when adding is allowed.
            if (mAdapter.data.size <= 1) {
                mAdapter.editMode = false
                requireView().findViewById<AppCompatTextView>(R.id.tvEdit).text = "编辑"
                requireView().findViewById<View>(R.id.tvEdit).setVisible(false)
                requireView().findViewById<View>(R.id.rvFavorite).setVisible(false)
                requireView().findViewById<View>(R.id.tvAdd).setVisible(addEnabled)
            } else if (mAdapter.data.size == 9 && mAdapter.data[8].index != -1) {
                if (addEnabled)
                    mAdapter.addData(IpcPoint(-1))
            }
        }
    }

    /**
     * Follows the same delete-and-restore steps as removeLocation on the given fragment, adding an
     * offline check, an optional loading indicator, dismissal of the confirm dialog and error
     * reporting through onError.
     */
    private suspend fun CoroutineScope.deleteLocation(
        baseCameraActivity: BaseCameraActivity,
        onError: (String) -> Unit,
        loading: Boolean,
        favoriteFragment: FavoriteFragment,
        ipcPoint: IpcPoint,
        dialog: CommonDialog
    ) {
        var responseMsg: String = ""
        if (!NetworkUtils.isConnected()) {
            baseCameraActivity.networkAvailable = false
            showToast("操作失败，请重试")
            responseMsg = "-1"
            onError.invoke(responseMsg)
            // Cancels the receiver scope, not only this call, when offline.
            this.cancel()
            return
        }
        if (loading) {
            baseCameraActivity.showLoading()
        }
        try {
            val metaDataKey = "PresetPoint_${ipcPoint.index}"
            val deleted =
                Http.deleteDeviceMetadata(favoriteFragment.cuId, favoriteFragment.deviceId, metaDataKey)
            if (deleted) {
                // The dialog is closed only when the delete succeeds, so it stays open after a
                // failed delete.
                dialog.dismiss()
                favoriteFragment.mAdapter.removeAt(ipcPoint.position)
                val dataList = favoriteFragment.mAdapter.data
                if (dataList.size <= 1) {
                    favoriteFragment.mAdapter.editMode = false
                    favoriteFragment.requireView().findViewById<AppCompatTextView>(R.id.tvEdit)
                        .text = "编辑"
                    favoriteFragment.requireView().findViewById<View>(R.id.tvEdit).setVisible(false)
                    favoriteFragment.requireView().findViewById<View>(R.id.rvFavorite)
                        .setVisible(false)
                    favoriteFragment.requireView().findViewById<View>(R.id.tvAdd)
                        .setVisible(favoriteFragment.addEnabled)
                } else if (dataList.size == 9 && dataList[8].index != -1) {
                    if (favoriteFragment.addEnabled)
                        favoriteFragment.mAdapter.addData(IpcPoint(-1))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            val message = e.message ?: e.toString()
            // As in the initial load, cancellation of the coroutine is not reported as a failure.
            if (!message.contains("StandaloneCoroutine was cancelled")
                && !message.contains("DeferredCoroutine was cancelled")
            ) {
                showToast("请求失败，请稍后重试")
                responseMsg = message
                onError.invoke(responseMsg)
            }
        } finally {
            if (loading) {
                baseCameraActivity.dismissLoading()
            }
            // The loading indicator is hidden on every path, then the receiver scope is cancelled.
            this.cancel()
        }
    }

    /**
     * Callbacks to the host: showAddDialog calls onAddPoint once permission is granted, and the
     * close button calls onDismiss.
     */
    interface OnCloudListener {
        fun onAddPoint(point: IpcPoint)

        fun onPointSelected(index: Int)

        fun onDismiss()
    }
}
