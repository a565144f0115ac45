/*
 * Adds the two wholeModule activity routes to the map passed in, so a lookup of either path yields
 * the matching activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.example.gsstuone.activity.wholeModule.StudentManagerActivity;
import com.example.gsstuone.activity.wholeModule.StudentManagerUpdateActivity;

import java.util.Map;

public class ARouter$$Group$$wholeModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wholeModule/StudentManagerActivity", RouteMeta.build(RouteType.ACTIVITY, StudentManagerActivity.class, "/wholemodule/studentmanageractivity", "wholemodule", null, -1, Integer.MIN_VALUE));
    // A put on a key already in the map replaces that entry, so each path key here must stay
    // distinct from every other route in the map.
    atlas.put("/wholeModule/StudentManagerUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, StudentManagerUpdateActivity.class, "/wholemodule/studentmanagerupdateactivity", "wholemodule", null, -1, Integer.MIN_VALUE));
  }
}
