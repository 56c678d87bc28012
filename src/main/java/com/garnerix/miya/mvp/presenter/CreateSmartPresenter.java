/*
 * Presenter typed to SceneSettingView through BasePresenter, with one public method that takes a
 * BaseSceneBean.
 */
package com.garnerix.miya.mvp.presenter;

import com.garnerix.base.bean.BaseSceneBean;
import com.garnerix.base.presenter.BasePresenter;
import com.garnerix.miya.mvp.view.SceneSettingView;

public class CreateSmartPresenter extends BasePresenter<SceneSettingView> {
    public void saveOrUpdateRuleEngine(BaseSceneBean sceneBean) {

    }
}
