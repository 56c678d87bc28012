/*
 * Registers a single activity route, "/scene/detail", reached through the "scene" entry of
 * ARouter$$Root$$scene.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The @Route table of group "scene", as arouter-compiler would generate it. */
public class ARouter$$Group$$scene implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The route opens SceneSettingActivity, the same screen OneKeyFragment starts directly by
        // class.
        atlas.put("/scene/detail", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.ui.SceneSettingActivity.class, "/scene/detail", "scene", null, -1, -2147483648));
    }
}
