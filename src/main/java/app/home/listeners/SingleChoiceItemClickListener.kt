/*
 * Handles taps on the choice list. The tapped row always becomes the fragment's selectedItem, and
 * the multiple flag decides whether the pick goes to the view model or only redraws the list.
 */
package app.home.listeners

import android.view.View
import com.garnerix.aylahome.ui.scene.SingleChoiceValueFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class SingleChoiceItemClickListener(private val adapter: SingleChoiceValueFragment.SingleChoiceAdapter,
                                    private val fragment: SingleChoiceValueFragment,
                                    private val multiple: Boolean) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = this.adapter.data[position]
        fragment.selectedItem = item
        when (multiple) {
            true -> fragment.viewModel.onValueSelect(item)
            false -> {
                // In single mode nothing reaches the view model from here. The adapter's
                // selectedItem is set, and every row is rebound against it.
                this.adapter.selectedItem = item
                this.adapter.notifyDataSetChanged()
            }
        }
    }
}
