/*
 * Registers the login route under group "user", which ARouter$$Root$$user maps to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The @Route table of group "user", as arouter-compiler would generate it. */
public class ARouter$$Group$$user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The same module also registers LoginInterceptor under key 1 in
        // ARouter$$Interceptors$$user.
        atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.user.ui.LoginActivity.class, "/user/login", "user", null, -1, -2147483648));
    }
}
