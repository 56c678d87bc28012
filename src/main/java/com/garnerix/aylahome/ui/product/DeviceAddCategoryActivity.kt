/*
 * Lets the user pick a product to add. Categories load from the network into a left list, and
 * selecting one fills a three-column right grid with that category's products grouped under header
 * rows. Tapping a product goes through checkAddPermission from IProductAction. The search box
 * opens SearchProductActivity with every loaded product, taken from mLeftAdapter's data.
 */
package com.garnerix.aylahome.ui.product

import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.DeviceCategoryListLeftAdapter
import com.garnerix.aylahome.adapter.DeviceCategoryListRightAdapter
import com.garnerix.base.bean.DeviceCategoryBean
import com.garnerix.base.bean.SubNode
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.request
import com.garnerix.base.ext.setDebouncedClick
import com.garnerix.base.ext.touch
import com.garnerix.base.ui.activity.BaseActivity
import com.garnerix.base.widgets.component.input.InputView
import com.garnerix.base.widgets.stateview.StateLayout
import com.chad.library.adapter.base.listener.OnItemClickListener

@Route(path = "/app/category")
class DeviceAddCategoryActivity: BaseActivity(), IProductAction {
    override fun getLayoutId() = 2131492927

    /**
     * This reads mLeftAdapter, so it must run after initViews has assigned that lateinit field, or
     * it throws UninitializedPropertyAccessException; the reload listener calls it again after an
     * error.
     */
    override fun fetchData() {
        findViewById<StateLayout>(R.id.stateLayout).showLoading()
        request(NetWork.apiService()::getAllProduct, { data ->
            mLeftAdapter.setNewInstance(data.toMutableList())
            // The grid starts on the first category. With an empty result, firstOrNull is null and
            // buildSubNodes returns an empty list, so the empty view shows.
            rightAdapter.setNewInstance(buildSubNodes(data.firstOrNull()))
            findViewById<StateLayout>(R.id.stateLayout).showContent()
        }, {
            findViewById<StateLayout>(R.id.stateLayout).showError()
        })
    }

    lateinit var mLeftAdapter: DeviceCategoryListLeftAdapter
    val rightAdapter = DeviceCategoryListRightAdapter()

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.leftRecyclerView).layoutManager = LinearLayoutManager(this)
        mLeftAdapter = DeviceCategoryListLeftAdapter(2131493178)
        // a category on the left fills the right list with its products
        mLeftAdapter.setOnItemClickListener { _, _, position ->
            rightAdapter.setNewInstance(buildSubNodes(mLeftAdapter.data[position]))
        }
        findViewById<RecyclerView>(R.id.leftRecyclerView).adapter = mLeftAdapter
        findViewById<RecyclerView>(R.id.rightRecyclerView).layoutManager = GridLayoutManager(this@DeviceAddCategoryActivity, 3)
        findViewById<RecyclerView>(R.id.rightRecyclerView).adapter = rightAdapter
        rightAdapter.setEmptyView(2131493365)
        findViewById<StateLayout>(R.id.stateLayout).setOnReloadListener { fetchData() }
        rightAdapter.setOnItemClickListener { _, _, position ->
            checkAddPermission(rightAdapter.data[position])
        }

        // on search
        findViewById<InputView>(R.id.input_search).run {
            setDebouncedClick {
                // Search is blocked until the first load has filled the left list, because the
                // extra is built from that data.
                if (mLeftAdapter.data.isEmpty()) {
                    this@DeviceAddCategoryActivity.touch("等待数据加载完成")
                    return@setDebouncedClick
                }
                val intent = Intent(this@DeviceAddCategoryActivity, SearchProductActivity::class.java)
                intent.putParcelableArrayListExtra(
                    "data",
                    ArrayList(mLeftAdapter.data.map { it.subs.map { child -> child.node } }.flatten().flatten())
                )
                startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this@DeviceAddCategoryActivity, this@DeviceAddCategoryActivity.findViewById<InputView>(R.id.input_search), "search_product").toBundle())
            }
        }
    }

    /**
     * Interleaves headers and products: groups A with two nodes and B with one give [A header, a1,
     * a2, B header, b1]. Headers carry only the group name and isCategoryType = true.
     */
    fun buildSubNodes(bean: DeviceCategoryBean?): MutableList<SubNode> {
        val tmp = ArrayList<SubNode>()
        bean?.subs?.forEach {
            tmp.add(SubNode(productName = it.name, isCategoryType = true))
            tmp.addAll(it.node)
        }
        return tmp
    }
}
