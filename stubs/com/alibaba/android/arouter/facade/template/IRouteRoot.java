// Stand-in for ARouter's route-root template: the generated ARouter$$Root$$ tables implement it.
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
