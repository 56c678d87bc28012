/*
 * Fills ARouter's path-to-route map for group "app" with three activity routes; ARouter$$Root$$app
 * maps the name "app" to this class, so this table is reached through that root entry.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The @Route table of group "app", as arouter-compiler would generate it. */
public class ARouter$$Group$$app implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The map key, the path argument and the "/app" prefix agree on every line, since ARouter
        // looks a route up by its path.
        atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.MainActivity.class, "/app/main", "app", null, -1, -2147483648));
        atlas.put("/app/category", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.ui.product.DeviceAddCategoryActivity.class, "/app/category", "app", null, -1, -2147483648));
        atlas.put("/app/notice", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.aylahome.ui.push.NoticeRecordActivity.class, "/app/notice", "app", null, -1, -2147483648));
    }
}
