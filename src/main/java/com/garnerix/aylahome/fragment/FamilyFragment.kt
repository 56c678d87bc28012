/*
 * Loads the lighting rooms of the current home and lists them, and each room's light buttons call
 * LightingManagerViewModel. The needReload flag drives loading: initView sets it, and onResume
 * shows the loading state and calls loadFamilies while it is true. Only a successful response
 * clears the flag, so an empty home id or a failed request is retried on the next resume. Every
 * path through loadFamilies stops the refresh and load-more indicators and switches the
 * StateLayout to content. Pull-to-refresh and item clicks go to FamilyClickListener instances
 * bound to this fragment.
 */
package com.garnerix.aylahome.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.FamilyClickListener
import com.garnerix.aylahome.R
import com.garnerix.aylahome.adapter.FamilyAdapter
import com.garnerix.aylahome.api.CommonApi
import com.garnerix.aylahome.ui.light.LightingManagerViewModel
import com.garnerix.base.bean.FamilyBean
import com.garnerix.base.common.AppData
import com.garnerix.base.data.net.NetWork
import com.garnerix.base.ext.requestWithoutToast
import com.garnerix.base.fragment.BaseFragment
import com.garnerix.base.widgets.RefreshLayout
import com.garnerix.base.widgets.stateview.StateLayout

/**
 * 家庭列表 设备列表
 */
class FamilyFragment : BaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Created with the fragment instance, before any view exists.
     */
    val commonApi: CommonApi = NetWork.instance.createService(CommonApi::class.java)
    /**
     * Scoped to this fragment, not to the activity or a parent fragment.
     */
    val lightingManagerViewModel by viewModels<LightingManagerViewModel>()
    var needReload = true

    val familyAdapter = object : FamilyAdapter() {
        override fun onRoomIdChanged(roomId: String, onoff: Int) {
            // onoff is the id of the tapped button: btnOn turns the room's lights on, the others off.
            lightingManagerViewModel.roomLightsTurn(
                AppData.currentHomeId,
                roomId,
                if (onoff == R.id.btnOn) 1 else 0
            )
        }
    }

    /**
     * The hasEmptyView guard means the empty view, with its scene-empty image, is inflated and set
     * at most once per adapter.
     */
    fun addEmptyView() {
        if (!familyAdapter.hasEmptyView()) {
            val emptyView =
                LayoutInflater.from(requireContext()).inflate(
                    R.layout.view_empty,
                    this@FamilyFragment.view?.findViewById<ViewGroup>(R.id.rv_family),
                    false
                )
            emptyView.findViewById<ImageView>(R.id.emptyImageView).setImageResource(R.drawable.ic_scene_empty)
            familyAdapter.setEmptyView(emptyView)
        }
    }

    /**
     * Stops any running refresh or load-more animation when the fragment leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        val refreshLayout = view?.findViewById<RefreshLayout>(R.id.refresh_family)
        refreshLayout!!.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onResume() {
        super.onResume()
        if (needReload) {
            view?.findViewById<StateLayout>(R.id.stateLayout)!!.showLoading()
            loadFamilies()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        this@FamilyFragment.view?.findViewById<RecyclerView>(R.id.rv_family)!!.layoutManager = LinearLayoutManager(requireContext())
        this@FamilyFragment.view?.findViewById<RecyclerView>(R.id.rv_family)!!.adapter = familyAdapter
        familyAdapter.setOnItemClickListener(FamilyClickListener(this@FamilyFragment))
        this@FamilyFragment.view?.findViewById<RefreshLayout>(R.id.refresh_family)!!.setEnableRefresh(true)
        this@FamilyFragment.view?.findViewById<RefreshLayout>(R.id.refresh_family)!!.setEnableLoadMore(false)
        this@FamilyFragment.view?.findViewById<RefreshLayout>(R.id.refresh_family)!!.setOnRefreshListener(FamilyClickListener(this@FamilyFragment))

        // Forces a load on the first onResume after the view is created.
        needReload = true
    }

    override fun getLayoutId(): Int {
        return R.layout.fg_family
    }

    fun loadFamilies() {
        val homeId = AppData.currentHomeId
        // With no home selected, no request is made: the list is cleared, and needReload stays
        // true so a later resume tries again.
        if (homeId.isEmpty()) {
            needReload = true
            val refreshLayout = view?.findViewById<RefreshLayout>(R.id.refresh_family)
            refreshLayout!!.finishRefresh()
            refreshLayout.finishLoadMore()
            view?.findViewById<StateLayout>(R.id.stateLayout)!!.showContent()
            showEmptyList()
            return
        }
        requestWithoutToast(commonApi.getLightingManagementList(homeId), this, {
            addEmptyView()
            // This is the only place that clears the flag, so later resumes skip reloading until
            // something sets it true again.
            needReload = false
            // Empty data gives setNewInstance(null); otherwise every room goes into one FamilyBean(1, ...), for
            // example three rooms become one bean with roomDevices of size 3.
            if (it.data.isEmpty()) {
                familyAdapter.setNewInstance(null)
            } else {
                familyAdapter.setNewInstance(mutableListOf(FamilyBean(1, roomList = it.data.toMutableList())))
            }
            val refreshLayout = this@FamilyFragment.view?.findViewById<RefreshLayout>(R.id.refresh_family)
            refreshLayout!!.finishRefresh()
            refreshLayout.finishLoadMore()
            this@FamilyFragment.view?.findViewById<StateLayout>(R.id.stateLayout)!!.showContent()
        },{
            // On failure the list is emptied, and needReload stays true so the next onResume
            // repeats the request.
            needReload = true
            val refreshLayout = this@FamilyFragment.view?.findViewById<RefreshLayout>(R.id.refresh_family)
            refreshLayout!!.finishRefresh()
            refreshLayout.finishLoadMore()
            view?.findViewById<StateLayout>(R.id.stateLayout)!!.showContent()
            showEmptyList()
        })
    }

    fun showEmptyList() {
        val refreshLayout = view?.findViewById<RefreshLayout>(R.id.refresh_family)
        refreshLayout!!.finishRefresh()
        refreshLayout.finishLoadMore()
        // Unlike setNewInstance(null) on the success path, this passes a new empty list;
        // addEmptyView then makes sure the empty view exists.
        familyAdapter.setNewInstance(ArrayList())
        addEmptyView()
    }


}
