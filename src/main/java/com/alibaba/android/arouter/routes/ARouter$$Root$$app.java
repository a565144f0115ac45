/*
 * Maps each of the two group names to the class whose loadInto registers that group's routes, so a
 * group's routes can be loaded on demand.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("submitClass", ARouter$$Group$$submitClass.class);
    routes.put("wholeModule", ARouter$$Group$$wholeModule.class);
  }
}
