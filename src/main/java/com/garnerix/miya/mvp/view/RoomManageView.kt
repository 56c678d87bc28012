/*
 * Empty view contract that adds no callbacks beyond those BaseView declares.
 */
package com.garnerix.miya.mvp.view

import com.garnerix.base.presenter.view.BaseView

interface RoomManageView : BaseView {

}
