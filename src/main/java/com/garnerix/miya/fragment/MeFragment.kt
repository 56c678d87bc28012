/*
 * Profile tab that opens the user-info, room-management and settings screens, and shows the user's
 * avatar and name. On every resume it asks the presenter for the user info, and onGetUserInfo
 * fills in the views. The avatar and the info icon both open the same user-info screen.
 */
package com.garnerix.miya.fragment

import android.os.Bundle
import android.view.View

import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.common.ImageLoader
import com.garnerix.base.fragment.BaseMvpFragment
import com.garnerix.miya.R
import com.garnerix.miya.mvp.presenter.MinePresenter
import com.garnerix.miya.mvp.view.MineView
import com.garnerix.user.ui.RoomManageActivity
import com.garnerix.user.ui.SettingActivity
import com.garnerix.user.ui.UserInfoActivity

import kotlinx.android.synthetic.main.fragment_me.*

import org.jetbrains.anko.internals.AnkoInternals

class MeFragment : BaseMvpFragment<MinePresenter>(), MineView {

    override fun initViews(view: View, savedInstanceState: Bundle?) {

        mine_iv_avatar.setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), UserInfoActivity::class.java, arrayOf())
        }
        mine_iv_info.setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), UserInfoActivity::class.java, arrayOf())
        }
        mine_rl_room.setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), RoomManageActivity::class.java, arrayOf())
        }
        mine_rl_setting.setOnClickListener {
            AnkoInternals.internalStartActivity(requireActivity(), SettingActivity::class.java, arrayOf())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    override fun injectComponent() {
        // The presenter is built by hand instead of through injection. It needs this fragment as
        // both its lifecycle provider and its view before getUserInfo is called in onResume.
        mPresenter = MinePresenter()
        mPresenter.lifecycleProvider = this
        mPresenter.mView = this
    }
    override fun onResume() {
        super.onResume()
        // Asked on every resume, so edits made on the user-info screen show up on return.
        mPresenter.getUserInfo()
    }
    override fun onGetUserInfo(data: UserInfoBean) {
        // icon_avatar is passed as the placeholder image for the avatar load.
        ImageLoader.loadImg(mine_iv_avatar,data.headImg,placeholder = R.drawable.icon_avatar)
        mine_tv_name.text = data.userName
    }
}
