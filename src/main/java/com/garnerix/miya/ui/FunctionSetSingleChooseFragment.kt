/*
 * Shows the selectable functions of the device held in AppData.sceneDevices and turns the picked
 * one into a scene trigger condition or action. initViews sets up the list and asks the presenter
 * to load items from AppData.sceneDevices and AppData.sceneAattributes; the presenter reports back
 * through showFunctionSingleCHoosesuccess, which fills the adapter. A click copies the item's
 * DatumBean into a Condition or Action chosen by AppData.sceneType and stores it in AppData. It
 * rejects a pick already listed in AppData.selectedDatum and otherwise opens the next screen. All
 * state passed between screens lives in the shared AppData object rather than in intents.
 */
package com.garnerix.miya.ui

import android.os.Bundle
import com.garnerix.aylahome.ui.SceneSettingActivity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnerix.base.bean.BaseSceneBean
import com.garnerix.base.bean.CheckableSupport
import com.garnerix.base.bean.DatumBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.NPItemDecoration
import com.garnerix.base.fragment.BaseMvpFragment
import com.garnerix.base.utils.CustomToast
import com.garnerix.goods.injection.component.DaggerCategoryComponent
import com.garnerix.miya.R
import com.garnerix.miya.adapter.FunSingleChooseAdapter
import com.garnerix.miya.injection.module.CategoryModule
import com.garnerix.miya.mvp.presenter.FunctionSingleChoosePresenter
import com.garnerix.miya.mvp.view.FunctionSingleChooseView
import kotlinx.android.synthetic.main.fragment_fun_single_choose.view.*
import org.jetbrains.anko.support.v4.startActivity

class FunctionSetSingleChooseFragment : BaseMvpFragment<FunctionSingleChoosePresenter>(), FunctionSingleChooseView {
    /**
     * Created on first access in initViews; the same instance later receives the presenter's items
     * through showFunctionSingleCHoosesuccess.
     */
    private val deviceListAdapter by lazy { FunSingleChooseAdapter() }
    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.rv_sigle_choose.layoutManager = LinearLayoutManager(context)
        view.rv_sigle_choose.addItemDecoration(NPItemDecoration())
        view.rv_sigle_choose.adapter = deviceListAdapter
        // The adapter shows this view whenever its list is empty.
        val emptyView = LayoutInflater.from(context).inflate(R.layout.scene_empty_data, null, false)
        deviceListAdapter.setEmptyView(emptyView)
        // Both AppData values must be set by an earlier screen; the !! throws NullPointerException
        // if either is null.
        mPresenter.loadFunction(AppData.sceneDevices!!, AppData.sceneAattributes!!)
        deviceListAdapter.setOnItemClickListener { adapter, view, i ->
            //选择了一个categoryCheckableSupport
            val data = deviceListAdapter.data[i] as CheckableSupport<DatumBean>
            AppData.sceneResultConditionAndAction = data

            // only the clicked item stays checked
            for (index in 0 until adapter.data.size) {
                val checkableSupport = adapter.getItem(index) as CheckableSupport<DatumBean>
                checkableSupport.isChecked = index == i
            }
            // A full refresh is needed because the loop may have unchecked any row, not only the
            // clicked one.
            deviceListAdapter.notifyDataSetChanged()

            // The wrapped DatumBean is the source of every field copied below; each branch's !!
            // throws if it is null.
            val condition1 = AppData.sceneResultConditionAndAction!!.data
            val condition = BaseSceneBean.Condition()
            val action = BaseSceneBean.Action()
            // This is set before any branch runs, so a pick rejected as a duplicate still leaves
            // return_result at 1.
            AppData.return_result = 1
            if (AppData.sceneType == 0) {
               // 和设备场景联动
                action.targetDeviceType = condition1!!.deviceType
                action.targetDeviceId = condition1.deviceId
                action.rightValueType = condition1.rightValueType
                action.operator = condition1.operator
                action.leftValue = condition1.leftValue
                action.rightValue = condition1.rightValue
                action.functionName = condition1.functionName
                action.valueName = condition1.valueName
                // The Condition stored here is a fresh one with no fields set; only the action
                // carries the picked function.
                AppData.conditionItem = condition
                AppData.actionItem = action

                if (AppData.selectedDatum != null) {
                    /**判断重复性**/
                    for (device in AppData.selectedDatum!!) {
                        // Each selectedDatum entry is read as space-separated tokens, with the
                        // device id as the first token.
                        val para =
                            device.split(" ".toRegex()).toTypedArray()
                        val deviceId = para.getOrNull(0);
                        // Here only the device id is compared, so any existing entry for this
                        // device rejects the pick, whatever its function.
                        if (TextUtils.equals(AppData.sceneDevices?.deviceId, deviceId)) {
                            CustomToast.makeText(requireActivity(), "不可重复添加", R.drawable.ic_toast_warming).show()
                            AppData.selectedDatum = null
                            // Clearing selectedDatum before returning means a second click on the
                            // same item passes the check.
                            return@setOnItemClickListener
                        }
                    }
                }

                startActivity<SceneSettingActivity>()
            } else if (AppData.sceneType == 1) {
                // sceneType changes to 2 only after the duplicate check passes, so a rejected
                // click leaves the next pick in this fragment a trigger condition.
                condition.sourceDeviceId = condition1!!.deviceId
                condition.sourceDeviceType = condition1.deviceType //触发源
                condition.rightValue = condition1.rightValue
                condition.leftValue = condition1.leftValue
                condition.operator = condition1.operator
                condition.functionName = condition1.functionName
                condition.valueName = condition1.valueName
                AppData.conditionItem = condition

                if (AppData.selectedDatum != null) {
                    /**判断重复性**/
                    for (device in AppData.selectedDatum!!) {
                        // Same token layout as above. For example, "abc power" is rejected only
                        // when the current device id is "abc" and the picked item's leftValue is
                        // "power".
                        val para = device.split(" ".toRegex()).toTypedArray()
                        val deviceId = para.getOrNull(0)
                        if (TextUtils.equals(AppData.sceneDevices?.deviceId, deviceId)) {
                            // getOrNull(1) gives null for an entry with no space, and then
                            // TextUtils.equals matches only if leftValue is also null.
                            val deviceId2 =para.getOrNull(1)
                            if (TextUtils.equals((data!!.data as DatumBean).leftValue,deviceId2)) {
                                CustomToast.makeText(
                                    requireActivity(),
                                    "不可重复添加",
                                    R.drawable.ic_toast_warming
                                ).show()
                                AppData.selectedDatum = null
                                return@setOnItemClickListener
                            }
                        }
                    }
                }
                AppData.sceneType = 2
                // With sceneType now 2, the next pick made in this fragment takes the branch below
                // and fills an Action.
                startActivity<ChooseDeviceActivity>() //属性变化时跳转
            } else if (AppData.sceneType == 2) {
                // This is the action half of a trigger flow whose condition was stored by the
                // sceneType 1 branch.
                action.targetDeviceType = condition1!!.deviceType
                action.targetDeviceId = condition1.deviceId
                action.rightValueType = condition1.rightValueType
                action.operator = condition1.operator
                action.leftValue = condition1.leftValue
                action.rightValue = condition1.rightValue
                action.functionName = condition1.functionName
                action.valueName = condition1.valueName
                AppData.actionItem = action

                if (AppData.selectedDatum != null) {
                    /**判断重复性**/
                    for (device in AppData.selectedDatum!!) {
                        val para = device.split(" ".toRegex()).toTypedArray()
                        val deviceId =para.getOrNull(0);
                        if (TextUtils.equals(AppData.sceneDevices?.deviceId, deviceId)) {
                            val deviceId2 =para.getOrNull(1)
                            if (TextUtils.equals((data!!.data as DatumBean).leftValue,deviceId2)) {
                                CustomToast.makeText(
                                    requireActivity(),
                                    "不可重复添加",
                                    R.drawable.ic_toast_warming
                                ).show()
                                AppData.selectedDatum = null
                                return@setOnItemClickListener
                            }
                        }
                    }
                }

                // The duplicate check reads the item's leftValue through data rather than
                // condition1; both refer to the same DatumBean.
                startActivity<SceneSettingActivity>()
            }

            //触发场景
            else if (AppData.sceneType == 3) {
                condition.sourceDeviceId = condition1!!.deviceId
                condition.sourceDeviceType = condition1.deviceType //触发源
                condition.rightValue = condition1.rightValue
                condition.leftValue = condition1.leftValue
                condition.operator = condition1.operator
                condition.functionName = condition1.functionName
                condition.valueName = condition1.valueName
                // This branch writes addconditionItem, not conditionItem, so it leaves a condition
                // stored by the sceneType 0 or 1 branches untouched.
                AppData.addconditionItem = condition

                if (AppData.selectedDatum != null) {
                    /**判断重复性**/
                    for (device in AppData.selectedDatum!!) {
                        val para = device.split(" ".toRegex()).toTypedArray()
                        val deviceId =para.getOrNull(0);
                        if (TextUtils.equals(AppData.sceneDevices?.deviceId, deviceId)) {
                            val deviceId2 =para.getOrNull(1)
                            if (TextUtils.equals((data!!.data as DatumBean).leftValue,deviceId2)) {
                                CustomToast.makeText(
                                    requireActivity(),
                                    "不可重复添加",
                                    R.drawable.ic_toast_warming
                                ).show()
                                AppData.selectedDatum = null
                                return@setOnItemClickListener
                            }
                        }
                    }
                }

                startActivity<SceneSettingActivity>()
            }

            //执行场景
            else if (AppData.sceneType == 4) {
                action.targetDeviceType = condition1!!.deviceType
                action.targetDeviceId = condition1.deviceId
                action.rightValueType = condition1.rightValueType
                action.operator = condition1.operator
                action.leftValue = condition1.leftValue
                action.rightValue = condition1.rightValue
                action.functionName = condition1.functionName
                action.valueName = condition1.valueName
                // Like sceneType 3, this uses the add-prefixed field, keeping actionItem from the
                // sceneType 0 and 2 branches intact.
                AppData.addactionItem = action

                if (AppData.selectedDatum != null) {
                    /**判断重复性**/
                    for (device in AppData.selectedDatum!!) {
                        val para = device.split(" ".toRegex()).toTypedArray()
                        val deviceId =para.getOrNull(0);
                        if (TextUtils.equals(AppData.sceneDevices?.deviceId, deviceId)) {
                            val deviceId2 =para.getOrNull(1)
                            if (TextUtils.equals((data!!.data as DatumBean).leftValue,deviceId2)) {
                                CustomToast.makeText(
                                    requireActivity(),
                                    "不可重复添加",
                                    R.drawable.ic_toast_warming
                                ).show()
                                AppData.selectedDatum = null
                                return@setOnItemClickListener
                            }
                        }
                    }
                }



                startActivity<SceneSettingActivity>()
            }
            // This line is reached only when no duplicate caused an early return. A sceneType
            // outside 0 to 4 builds nothing and opens no screen, but it still ends here.
            AppData.return_result = 1

        }
    }

    /**
     * This builds the Dagger component from the activity component and CategoryModule and injects
     * mPresenter. It then sets mView so the presenter's callbacks reach this fragment.
     */
    override fun injectComponent() {
        DaggerCategoryComponent
                .builder()
                .activityComponent(mActivityComponent)
                .categoryModule(CategoryModule())
                .build()
                .inject(this)
        mPresenter.mView = this
    }

    /**
     * addData appends to the adapter's current list instead of replacing it, so each delivery adds
     * its items after any already shown.
     */
    override fun showFunctionSingleCHoosesuccess(devices: List<CheckableSupport<DatumBean>>) {
        deviceListAdapter.addData(devices)
    }

    /**
     * The layout must contain rv_sigle_choose, the RecyclerView configured in initViews.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_fun_single_choose
    }


}
