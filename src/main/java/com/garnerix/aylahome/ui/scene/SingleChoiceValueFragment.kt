/*
 * Lists the choosable values of an ability for a scene step and marks the one that matches the
 * stored sub value. On each clearFlow emission it hands the chosen item to the shared
 * AbilityValueViewModel. The list comes from the group's abilities when a group id exists, and
 * otherwise from the attribute's values or bit values. The first item decides whether the list is
 * read-only. That flag goes to the adapter and the click listener, and its inverse goes to the
 * view model's enableFlow.
 */
package com.garnerix.aylahome.ui.scene

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.listeners.SingleChoiceItemClickListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.viewmodel.AbilityValueViewModel
import com.garnerix.base.bean.AbilityValue
import com.garnerix.base.bean.DeviceTemplateBean
import com.garnerix.base.bean.IAbilitySubItem
import com.garnerix.base.bean.ValueTypeEnum
import com.garnerix.base.fragment.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.coroutines.flow.collect

class SingleChoiceValueFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_scene_single_choice
    internal val viewModel by lazy { ViewModelProvider(requireActivity()).get(AbilityValueViewModel::class.java) }

    companion object {
        const val zeroValue = 0
    }

    /**
     * Read again on every clearFlow emission, so whatever is selected at that moment is what gets
     * submitted. A null value blocks submission.
     */
    internal var selectedItem: IAbilitySubItem? = null
    private var selectedValue: AbilityValue? = null
    private var valueType = ValueTypeEnum.INT

    @SuppressLint("NotifyDataSetChanged")
    override fun initView(view: View, savedInstanceState: Bundle?) {
        val datas: List<IAbilitySubItem>? = if (viewModel.hasGroupId()) {
            // Sub-items coded "duration" are left out of the choices.
            viewModel.groupAbility.abilities.filter { it.abilitySubCode != "duration" }
        } else {
            // Plain values take priority over bit values. When both are empty the list is null and
            // no rows are shown.
            when {
                !viewModel.attributesBean.values.isNullOrEmpty() ->
                    viewModel.attributesBean.values

                !viewModel.attributesBean.bitValues.isNullOrEmpty() ->
                    viewModel.attributesBean.bitValues

                else -> null
            }
        }

        requireView().findViewById<RecyclerView>(R.id.rv_value).layoutManager = LinearLayoutManager(requireContext())
        // Preselects the row by comparing each item's value with the stored sub value. If nothing
        // matches, selectedItem stays null.
        selectedItem = datas?.firstOrNull { it.value == viewModel.getSubValue("") }

        // Stays true when the list is null or empty, so an empty list is treated as read-only.
        var isSetup = true
        if (!datas.isNullOrEmpty()) {

            val item = datas.first()

            when (item) {
                is AbilityValue -> {
                    selectedValue = item
                }

                is DeviceTemplateBean.AttributesBean.ValueBean -> valueType = ValueTypeEnum.fromCode(item.dataType)

                is DeviceTemplateBean.BitValue -> valueType = ValueTypeEnum.fromCode(
                    item.dataType.toIntOrNull() ?: ValueTypeEnum.INT.code
                )
            }
            if (viewModel.hasGroupId()) {
                // Only the first item is checked. In a group, the list is read-only when that
                // first item is an AbilityValue with a sub code and a non-null setup. If the first
                // item is another type, selectedValue is null and the list is editable. Outside a
                // group the list is always editable.
                isSetup = selectedValue?.abilitySubCode.isNullOrEmpty().not()
                        && selectedValue?.setup != null//不全部是读的设为配置
            } else {
                isSetup = false
            }
        }
        // enableFlow receives the opposite of isSetup, meaning true when items can be chosen.
        viewModel.enableFlow.tryEmit(!isSetup)

        val adapter = SingleChoiceAdapter(selectedItem, isSetup)
        requireView().findViewById<RecyclerView>(R.id.rv_value).adapter = adapter
        adapter.setOnItemClickListener(SingleChoiceItemClickListener(adapter, this, isSetup))
        adapter.setNewInstance(datas?.toMutableList())

        // Collection is suspended while the fragment is not resumed, so clear requests are only
        // handled while it is on screen.
        lifecycleScope.launchWhenResumed {

            viewModel.clearFlow.collect {

                if (selectedItem == null) {
                    // With nothing selected the user gets a short prompt and the emission is
                    // skipped without calling onValueSelect.
                    Toast.makeText(requireContext(), "请选择", Toast.LENGTH_SHORT).show()
                    return@collect
                }
                viewModel.onValueSelect(
                    selectedItem!!
                )
            }
        }

    }

    class SingleChoiceAdapter(
        var selectedItem: IAbilitySubItem?,

        val isReadOnly: Boolean
    ) :
        BaseQuickAdapter<IAbilitySubItem, BaseViewHolder>(R.layout.item_value_choice) {
        override fun convert(holder: BaseViewHolder, item: IAbilitySubItem) {
            holder.setText(R.id.tv_name, item.name)
            // Read-only rows show a fixed icon with no selection state. Editable rows use the
            // check selector and are marked selected when the row equals selectedItem.
            if (isReadOnly) {
                holder.setImageResource(R.id.iv, R.drawable.icon_white_light)
            } else {
                holder.setImageResource(R.id.iv, R.drawable.selector_check)
                holder.getView<ImageView>(R.id.iv).isSelected = selectedItem == item
            }
        }
    }
}
