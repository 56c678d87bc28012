/*
 * Registers the two activity routes of group "group", reached through the entry that
 * ARouter$$Root$$group adds.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The @Route table of group "group", as arouter-compiler would generate it. */
public class ARouter$$Group$$group implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Each route's group argument, "group", is also the first segment of its path, as in every
        // table in this package.
        atlas.put("/group/function", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.ui.group.GroupAdvanceFunctionActivity.class, "/group/function", "group", null, -1, -2147483648));
        atlas.put("/group/subDevice", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.ui.group.GroupSubDeviceActivity.class, "/group/subDevice", "group", null, -1, -2147483648));
    }
}
