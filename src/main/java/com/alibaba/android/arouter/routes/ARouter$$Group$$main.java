/*
 * Registers two activity routes under group "main", the name under which ARouter$$Root$$main
 * points at this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The @Route table of group "main", as arouter-compiler would generate it. */
public class ARouter$$Group$$main implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Both routes lead to activities under com.garnerix.aylahome.ui, and the path string is
        // passed twice: once as the map key and once as the route's own path.
        atlas.put("/main/advance", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.ui.AdvancedFunctionActivity.class, "/main/advance", "main", null, -1, -2147483648));
        atlas.put("/main/light", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.ui.lightSwitch.LightSwitchActivity.class, "/main/light", "main", null, -1, -2147483648));
    }
}
