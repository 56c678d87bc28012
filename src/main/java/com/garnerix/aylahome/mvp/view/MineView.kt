/*
 * Single callback that hands a UserInfoBean to the implementing screen.
 */
package com.garnerix.aylahome.mvp.view

import com.garnerix.base.bean.UserInfoBean
import com.garnerix.base.presenter.view.BaseView

interface MineView : BaseView {
    fun showUserInfo(userInfo: UserInfoBean)
}
