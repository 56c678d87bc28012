/*
 * Shows the user's profile and a horizontal pager of homes, and opens the settings, notice,
 * upgrade and per-home management screens from taps. The presenter fetches user info on the first
 * reveal through hide/show and on each visible resume, then calls back into showUserInfo to fill
 * the avatar and name. initView seeds the home pager with one placeholder item. Observers of an
 * activity-scoped MainViewModel, tied to the view lifecycle, then drive the home list, the message
 * badge and the upgrade subtitle. Taps on a home card store that home's id through AppUtil before
 * starting a screen, which also gets the id as a home_id extra.
 */
package com.garnerix.aylahome.fragment

import app.actions.NotifyItemChangedRunnable
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.garnerix.aylahome.R
import app.home.HomeItemClickListener
import app.home.MeClickListener
import app.home.MeObserver
import com.garnerix.aylahome.mvp.presenter.MinePresenter
import com.garnerix.aylahome.mvp.view.MineView
import com.garnerix.aylahome.ui.ota.BatchUpgradeActivity
import com.garnerix.aylahome.ui.push.NoticeRecordActivity
import com.garnerix.aylahome.viewmodel.MainViewModel
import com.garnerix.base.bean.HomeBean
import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.common.AppData
import com.garnerix.base.common.GlideRequests
import com.garnerix.base.ext.IntentExt
import com.garnerix.base.ext.debouncedSetOnClickListener
import com.garnerix.base.ext.dpToPx
import com.garnerix.base.fragment.BasicMvpFragment
import com.garnerix.base.utils.AppUtil
import com.garnerix.base.widgets.dialog.BottomPickerDialog
import com.garnerix.base.widgets.other.RollingNumberView
import com.garnerix.user.ui.SettingActivity
import com.garnerix.user.ui.UserInfoActivity
import com.garnerix.user.ui.home.CreateHomeActivity
import com.garnerix.user.ui.home.DeviceManageActivity
import com.garnerix.user.ui.home.HomeManageActivity
import com.garnerix.user.ui.home.JoinHomeActivity
import com.garnerix.user.ui.home.MemberManageActivity
import com.garnerix.user.ui.home.QrCodeTransferHomeActivity
import com.garnerix.user.ui.RoomManageActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BasicMvpFragment<MineView, MinePresenter>(), MineView {

    // Cleared on the first onHiddenChanged(false), so that path fetches user info only once;
    // onResume fetches on its own whenever the fragment is visible.
    private var isFirstShow = true

    override fun showUserInfo(data: UserInfoBean) {
        // The current avatar drawable is the placeholder, so the old image stays on screen while a
        // new one loads instead of going blank. A failed load shows the default avatar, and
        // RESOURCE caches the decoded result on disk.
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(iv_avatar.drawable)
            .error(R.drawable.ic_default_avatar)
        (Glide.with(iv_avatar) as GlideRequests).load(data.headImg).apply(options).into(iv_avatar)
        tv_name.text = data.userName
    }

    /**
     * 首次显示时加载用户信息
     * @param hidden Boolean
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This branch runs only when the fragment is toggled with hide/show, because
        // onHiddenChanged fires only on a change of hidden state.
        if (!hidden && isFirstShow) {
            isFirstShow = false
            presenter.fetchUserInfo()
        }
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a stored number that changed while another screen was
        // open shows up on return.
        tv_phone.text = AppData.spUtils.getString("key_sp_phone")
        //可见时刷新用户信息
        if (isVisible) {
            presenter.fetchUserInfo()
        }
    }

    internal val homeAdapter = HomePagerAdapter()
    // Scoped to the activity, so fragments of the same activity share this instance and its
    // LiveData. It is lazy because requireActivity throws until the fragment is attached.
    private val mainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        //家庭轮播
        viewpager_home.setPageTransformer(MarginPageTransformer(16.dpToPx()))
        // pageChangeCallback is declared further down but is already set here, because property
        // initializers run at construction, before initView is called; onDestroyView unregisters
        // it.
        viewpager_home.registerOnPageChangeCallback(pageChangeCallback)
        viewpager_home.adapter = homeAdapter
        // With the library's empty view off, the single placeholder HomeBean keeps one page in the
        // pager until the home list arrives.
        homeAdapter.isUseEmpty = false
        homeAdapter.setNewInstance(mutableListOf(HomeBean(isEmpty = true)))

        layer_info.setOnClickListener(MeClickListener(this, 0))

        item_voice.setOnClickListener {
            // Opens the system voice input settings; unlike the other entries, this click is not
            // debounced.
            startActivity(Intent(Settings.ACTION_VOICE_INPUT_SETTINGS))
        }

        iv_setting.debouncedSetOnClickListener {
            startActivity(IntentExt.createIntent(requireActivity(), SettingActivity::class.java, arrayOf()))
        }

        item_notice.debouncedSetOnClickListener {
            startActivity(IntentExt.createIntent(requireActivity(), NoticeRecordActivity::class.java, arrayOf()))
        }

        item_ota.debouncedSetOnClickListener {
            startActivity(IntentExt.createIntent(requireActivity(), BatchUpgradeActivity::class.java, arrayOf()))
        }

        // The indicator has its own callback on the same pager, so both it and pageChangeCallback
        // receive every page change.
        val indicatorCallback = pagerIndicator.pageChangeCallback
        viewpager_home.registerOnPageChangeCallback(indicatorCallback)

        // Each emission replaces the whole list and sizes the page dots to it.
        mainViewModel.homeListResult.observe(viewLifecycleOwner, MeObserver(this, 0))
        mainViewModel.countLive.observe(viewLifecycleOwner) {
            // A count of zero or below hides the badge.
            tv_message.isVisible = it > 0
        }
        mainViewModel.hasUpgradableDevice.observe(viewLifecycleOwner) {
            // it == true treats both false and null as no upgrade, which passes a null subtitle.
            item_ota.setSubTitle(
                if (it == true) getString(R.string.mine_device_upgrade_tip) else null, R.color.colorFF3945
            )
        }
    }

    override fun onDestroyView() {
        // Removed before the view is torn down, since the callback works on viewpager_home from
        // this view.
        viewpager_home.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    /**
     * 滑动监听
     */
    private val pageChangeCallback: PageChangeCallback = PageChangeCallback()

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Posting defers the call until the pager has finished dispatching the page change,
            // instead of running it inside the callback.
            viewpager_home.post(NotifyItemChangedRunnable(this@MeFragment, position, 2))
        }
    }

    // Each HomeBean's item type picks its layout: TYPE_HOME_HEADER (0) inflates item_space_home
    // and 1 inflates item_me_space. The null argument starts the adapter with no data.
    inner class HomePagerAdapter :
        BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder>(null) {
        init {
            addItemType(TYPE_HOME_HEADER, R.layout.item_space_home)
            addItemType(1, R.layout.item_me_space)
        }

        /**
         * Holders are recycled, so every bind sets the text again and replaces each click
         * listener. The lambdas then capture the item bound now, not one bound to this holder
         * earlier.
         */
        override fun convert(holder: BaseViewHolder, item: HomeBean) {
            if (holder.itemViewType == TYPE_HOME_HEADER) {
                holder.itemView.setOnClickListener(MeClickListener(this@MeFragment, 2))
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_home_name).text = item.homeName
                // Counts arrive as strings, and a null or non-numeric value shows 0: "12" gives
                // 12, while "abc" gives 0.
                holder.itemView.findViewById<RollingNumberView>(R.id.tv_device_count)
                    .setNumber(item.deviceNumber?.toIntOrNull() ?: 0)
                holder.itemView.findViewById<RollingNumberView>(R.id.tv_room_count)
                    .setNumber(item.roomNumber?.toIntOrNull() ?: 0)
                holder.itemView.findViewById<RollingNumberView>(R.id.tv_member_count)
                    .setNumber(item.userNumber?.toIntOrNull() ?: 0)
                // The current home id is set before HomeManageActivity opens, with the home itself
                // as the "data" extra.
                holder.itemView.findViewById<ImageView>(R.id.iv_home_setting)
                    .setOnClickListener(HomeItemClickListener(item, this@MeFragment))
                holder.itemView.findViewById<ImageView>(R.id.iv_add)
                    .setOnClickListener(HomeItemClickListener(this@MeFragment, item))
                // The device, room and member buttons follow one pattern: store item.homeId as the
                // current home first, then start the screen with the same id as the home_id extra.
                holder.itemView.findViewById<ImageView>(R.id.iv_device)
                    .debouncedSetOnClickListener {
                        AppUtil.setCurrentHomeId(item.homeId)
                        startActivity(
                            IntentExt.createIntent(
                                requireActivity(),
                                DeviceManageActivity::class.java,
                                arrayOf("home_id" to item.homeId)
                            )
                        )
                    }
                holder.itemView.findViewById<ImageView>(R.id.iv_room)
                    .debouncedSetOnClickListener {
                        AppUtil.setCurrentHomeId(item.homeId)
                        startActivity(
                            IntentExt.createIntent(
                                requireActivity(),
                                RoomManageActivity::class.java,
                                arrayOf("home_id" to item.homeId)
                            )
                        )
                    }
                holder.itemView.findViewById<ImageView>(R.id.iv_member)
                    .debouncedSetOnClickListener {
                        AppUtil.setCurrentHomeId(item.homeId)
                        startActivity(
                            IntentExt.createIntent(
                                requireActivity(),
                                MemberManageActivity::class.java,
                                arrayOf("home_id" to item.homeId)
                            )
                        )
                    }

            }
        }
    }

    companion object {
        const val INITIAL_PAGE = 0
        /**
         * Must match the first addItemType call, since convert compares the holder's view type
         * with it to tell the header layout from a home card.
         */
        const val TYPE_HOME_HEADER = 0
        /**
         * Declared as a MeFragment extension inside the companion, so it can be called on any
         * MeFragment wherever the companion's members are in scope.
         */
        fun MeFragment.showNewHomeDialog(fragmentName: String?) {
            val items = arrayListOf(
                "扫码加入",
                "创建家庭",
                "加入家庭",
            )
            BottomPickerDialog(
                requireContext(), items, null, "", false
            ) { _: String, position: Int ->
                AppUtil.setCurrentHomeId(fragmentName)
                // Positions follow the items list: 0 opens the QR screen, 1 opens
                // CreateHomeActivity, and any other position, including 2, opens JoinHomeActivity.
                when (position) {
                    0 -> {
                        startActivity(
                            IntentExt.createIntent(requireActivity(), QrCodeTransferHomeActivity::class.java, arrayOf())
                        )
                    }

                    1 -> {
                        startActivity(
                            IntentExt.createIntent(requireActivity(), CreateHomeActivity::class.java, arrayOf())
                        )
                    }

                    else -> {
                        startActivity(
                            IntentExt.createIntent(requireActivity(), JoinHomeActivity::class.java, arrayOf())
                        )
                    }
                }
            }.show()
        }
    }
}
