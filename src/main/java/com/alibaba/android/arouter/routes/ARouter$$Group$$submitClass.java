/*
 * Fills the shared route map with the two activity destinations of the submitClass group, each put
 * pairing a path key with a RouteMeta that names the target activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.gsstuone.activity.submitClassModule.SubmitMonthClassTimeActivity;
import com.example.gsstuone.activity.submitClassModule.SumOrWinterVacationActivity;

import java.util.Map;

public class ARouter$$Group$$submitClass implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed-case path, while the path and group stored inside the RouteMeta
    // are lowercase.
    atlas.put("/submitClass/SubmitMonthClassTimeActivity", RouteMeta.build(RouteType.ACTIVITY, SubmitMonthClassTimeActivity.class, "/submitclass/submitmonthclasstimeactivity", "submitclass", null, -1, Integer.MIN_VALUE));
    atlas.put("/submitClass/SumOrWinterVacationActivity", RouteMeta.build(RouteType.ACTIVITY, SumOrWinterVacationActivity.class, "/submitclass/sumorwintervacationactivity", "submitclass", null, -1, Integer.MIN_VALUE));
  }
}
