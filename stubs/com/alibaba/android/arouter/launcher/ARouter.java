// Stand-in for the ARouter router: its route loading scans dex files, which can't work here, so
// init() registers the tree's generated ARouter$$Root$$app tables the way the build plug-in would.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String ROOT_TABLE = "com.alibaba.android.arouter.routes.ARouter$$Root$$app";
    private static final ARouter INSTANCE = new ARouter();
    private static Context context;
    private final Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();

    public static void init(Application application) {
        context = application;
        INSTANCE.groups.clear();
        INSTANCE.routes.clear();
        try {
            IRouteRoot root = (IRouteRoot) Class.forName(ROOT_TABLE).getDeclaredConstructor().newInstance();
            root.loadInto(INSTANCE.groups);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route table missing: " + ROOT_TABLE, e);
        }
    }

    /**
     * Returns the instance even before init(), where ARouter throws an InitException.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * Clears the tables in any build, whereas ARouter's destroy only acts when debuggable.
     */
    public void destroy() {
        routes.clear();
        groups.clear();
    }

    RouteMeta find(String path) {
        RouteMeta meta = routes.get(path);
        if (meta != null) {
            return meta;
        }
        String group = path.substring(1, path.indexOf('/', 1));
        Class<? extends IRouteGroup> table = groups.remove(group);
        if (table == null) {
            return null;
        }
        try {
            table.getDeclaredConstructor().newInstance().loadInto(routes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter group table broken: " + table, e);
        }
        return routes.get(path);
    }

    /** A route on its way: the path and the extras for the activity it opens. */
    public static final class Postcard {
        private final String path;
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Postcard withInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Object navigation() {
            return navigation(null);
        }

        /**
         * Starts the activity at once, without the interceptor chain ARouter runs first unless the
         * postcard uses the green channel.
         */
        public Object navigation(Context from) {
            RouteMeta meta = INSTANCE.find(path);
            if (meta == null) {
                return null;
            }
            Context ctx = from != null ? from : context;
            Intent intent = new Intent(ctx, meta.getDestination()).putExtras(extras);
            if (from == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
            return null;
        }
    }
}
