package com.garnerix.miya.mvp.presenter

import com.garnerix.base.presenter.BasePresenter
import com.garnerix.miya.mvp.view.RoomManageView

//房间管理
class RoomManagePresenter: BasePresenter<RoomManageView>() {
}
