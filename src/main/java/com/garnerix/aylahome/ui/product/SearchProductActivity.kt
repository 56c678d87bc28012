/*
 * Lets the user search a product list passed in through the intent extra "data". Each edit of the
 * search field filters that list by product name and shows the matches in a RecyclerView built by
 * SearchProductAdapter. Clearing the field clears the results, so the layout's empty view appears
 * until text is typed. Row clicks and the cancel button are handed to MultiActionListener and
 * CloseClickListener.
 */
package com.garnerix.aylahome.ui.product

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.CloseClickListener
import app.callback.MultiActionListener
import com.garnerix.aylahome.R
import com.garnerix.base.base.ComponentAdapter
import com.garnerix.base.bean.SubNode
import com.garnerix.base.ext.loadImageWithDefaults
import com.garnerix.base.ext.setVisible
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.BiuEditText
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.component.item.SingleItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchProductActivity : BaseActivity(), IProductAction {

    override fun initView(savedInstanceState: Bundle?) {
        // This list is read once, and every filter pass in afterTextChanged works on it. If the
        // extra is absent the list is null, so every search yields no rows.
        val subNodes = intent.getParcelableArrayListExtra<SubNode>("data")

        findViewById<RecyclerView>(R.id.rv_search).run {
            layoutManager = LinearLayoutManager(this@SearchProductActivity)
            adapter = this@SearchProductActivity.adapter
        }
        adapter.setEmptyView(R.layout.search_product_empty_item_view)
        adapter.setOnItemClickListener(MultiActionListener(this, 3))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(CloseClickListener(this, 1))

        findViewById<InputView>(R.id.input_search).findViewById<BiuEditText>(com.garnerix.base.R.id.et_input)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(it: Editable?) {
                    if (it.isNullOrEmpty()) {
                        adapter.setNewInstance(null)
                    } else {
                        // This is a case-insensitive substring match on productName: typing "lamp"
                        // keeps a product named "Desk Lamp". A fresh list is installed on every
                        // text change rather than the old one being patched.
                        adapter.setNewInstance(subNodes?.filter { subNode ->
                            subNode.productName.contains(it, true)
                        }?.toMutableList())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        findViewById<InputView>(R.id.input_search).requestFocus()
    }

    override fun openSubNode(activity: BaseActivity, addable: SubNode) {
        super.openSubNode(activity, addable)
    }

    /**
     * The adapter is created with the activity, before initView runs, so the RecyclerView setup
     * and the text watcher can both use it.
     */
    val adapter = SearchProductAdapter()

    class SearchProductAdapter : ComponentAdapter<SubNode>() {
        // Every row is built with the left image shown and the right one hidden, and convert only
        // fills in the icon and the title.
        override fun createItemView(parent: ViewGroup, viewType: Int): View =
            SingleItemView(parent.context).apply {
                leftImageView.setVisible(true)
                rightImageView.setVisible(false)

            }

        override fun convert(holder: BaseViewHolder, item: SubNode) {
            val node = item
            val subRoot = holder.itemView as SingleItemView
            subRoot.leftImageView.loadImageWithDefaults(node.virtualIcon)
            subRoot.setTitle(node.productName)
        }
    }

    companion object {
        const val defaultValue = 0

    }

    override fun getLayoutId(): Int = R.layout.activity_product_search
}
