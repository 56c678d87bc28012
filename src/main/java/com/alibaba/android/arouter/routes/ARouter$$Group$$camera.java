/*
 * Registers two activity routes under group "camera"; ARouter$$Root$$camera maps the group name to
 * this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;

/** The @Route table of group "camera", as arouter-compiler would generate it. */
public class ARouter$$Group$$camera implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // A second put with the same path would replace this entry in the map, so each path
        // appears here once.
        atlas.put("/camera/alarmPlay", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.camera.ui.AlarmPlayActivity.class, "/camera/alarmPlay", "camera", null, -1, -2147483648));
        atlas.put("/camera/messageDetail", RouteMeta.build(RouteType.ACTIVITY, com.garnerix.camera.ui.AlarmDetailActivity.class, "/camera/messageDetail", "camera", null, -1, -2147483648));
    }
}
