package com.sohu.auto.base.autoroute;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.enums.TypeKind;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sohu.auto.base.BaseApplication;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's router over ARouter. init() hands ARouter the routes of the @Route annotations
 * (RouteTable, written by the build), one group per first path segment, since ARouter's own route
 * index is not generated here; a @Route class that is an IProvider (a service such as the JSON
 * SerializationService) is registered as a provider, as ARouter's build registers one. Screens
 * are opened by path (with String parameters that are converted to the types the target's
 * @Autowired fields read) or by a scheme URI.
 */
public class RouterManager {

    private static final RouterManager INSTANCE = new RouterManager();

    /** path -> parameter name -> TypeKind ordinal */
    private static final Map<String, Map<String, Integer>> PARAMS_TYPES = new HashMap<>();

    public static RouterManager getInstance() {
        return INSTANCE;
    }

    public static void init(boolean debug, Application application) {
        if (debug) {
            ARouter.openLog();
        }
        registerArouterIndex();
        ARouter.init(application);
        addRoutes();
    }

    /**
     * ARouter's own services (autowiring, interceptors) are listed in index classes of its library
     * that it finds by scanning the apk's dex files, or that its build plugin registers before
     * init. Neither runs here, so they are registered the way the plugin does, which also tells
     * ARouter not to scan.
     */
    private static void registerArouterIndex() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi");
            register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi");
            register.invoke(null, Providers.class.getName());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter can't be set up", e);
        }
    }

    private static synchronized void addRoutes() {
        Map<String, Map<String, RouteMeta>> groups = new LinkedHashMap<>();
        for (String[] route : RouteTable.ROUTES) {
            String path = route[0];
            Class<?> target;
            try {
                target = Class.forName(route[1]);
            } catch (ClassNotFoundException | LinkageError e) {
                continue; // a screen that is not part of this build
            }
            Map<String, Integer> types = new HashMap<>();
            if (!route[2].isEmpty()) {
                for (String param : route[2].split(",")) {
                    String[] nameType = param.split(":");
                    types.put(nameType[0], TypeKind.valueOf(nameType[1]).ordinal());
                }
            }
            PARAMS_TYPES.put(path, types);
            String group = path.substring(1, path.indexOf('/', 1));
            Map<String, RouteMeta> metas = groups.get(group);
            if (metas == null) {
                metas = new HashMap<>();
                groups.put(group, metas);
            }
            RouteType type = IProvider.class.isAssignableFrom(target) ? RouteType.PROVIDER : RouteType.ACTIVITY;
            metas.put(path, RouteMeta.build(type, target, path, group, types, -1, Integer.MIN_VALUE));
        }
        for (final Map<String, RouteMeta> metas : groups.values()) {
            ARouter.getInstance().addRouteGroup(atlas -> atlas.putAll(metas));
        }
    }

    /** The providers' index (service interface -> its @Route provider), which ARouter reads at navigation(Class). */
    public static class Providers implements IProviderGroup {
        @Override
        public void loadInto(Map<String, RouteMeta> providers) {
            for (String[] route : RouteTable.ROUTES) {
                Class<?> target;
                try {
                    target = Class.forName(route[1]);
                } catch (ClassNotFoundException | LinkageError e) {
                    continue;
                }
                if (!IProvider.class.isAssignableFrom(target)) {
                    continue;
                }
                String group = route[0].substring(1, route[0].indexOf('/', 1));
                for (Class<?> service : target.getInterfaces()) {
                    if (IProvider.class.isAssignableFrom(service)) {
                        providers.put(service.getName(), RouteMeta.build(RouteType.PROVIDER, target, route[0], group,
                                null, -1, Integer.MIN_VALUE));
                    }
                }
            }
        }
    }

    public UriBuilder createUri(String path) {
        return new UriBuilder(path);
    }

    /** A route from a scheme URI: its path names the screen, its query the parameters. */
    public UriBuilder build(Uri uri) {
        UriBuilder builder = new UriBuilder(uri.getPath());
        for (String name : uri.getQueryParameterNames()) {
            builder.addParams(name, uri.getQueryParameter(name));
        }
        return builder;
    }

    public void startActivity(String path) {
        createUri(path).buildByUri();
    }

    /** Opens the screen a scheme URI names. */
    public void startActivity(Uri uri) {
        build(uri).buildByUri();
    }

    public void startActivityForResult(String path, Activity activity, int requestCode) {
        createUri(path).buildByUriForResult(activity, requestCode);
    }

    /** Fills the target's @Autowired fields from its intent. */
    public void inject(Object target) {
        ARouter.getInstance().inject(target);
    }

    public static class UriBuilder {
        private final String path;
        private final Map<String, String> params = new LinkedHashMap<>();
        private int flags;

        UriBuilder(String path) {
            this.path = path;
        }

        public UriBuilder addParams(String name, String value) {
            params.put(name, value);
            return this;
        }

        public UriBuilder addFlag(int flag) {
            flags |= flag;
            return this;
        }

        public Uri getUri() {
            Uri.Builder builder = Uri.parse(RouterConstant.SCHEMA_HOSTS + path).buildUpon();
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            return builder.build();
        }

        /** Opens the screen from the application (a new task when no screen is given). */
        public void buildByUri() {
            postcard().navigation(BaseApplication.getBaseApplication());
        }

        public void buildByUriForResult(Activity activity, int requestCode) {
            postcard().navigation(activity, requestCode);
        }

        public Object navigation(Context context, NavigationCallback callback) {
            return postcard().navigation(context, callback);
        }

        private Postcard postcard() {
            Postcard postcard = ARouter.getInstance().build(path);
            if (flags != 0) {
                postcard.withFlags(flags);
            }
            Map<String, Integer> types = PARAMS_TYPES.get(path);
            for (Map.Entry<String, String> param : params.entrySet()) {
                Integer type = types == null ? null : types.get(param.getKey());
                put(postcard, param.getKey(), param.getValue(),
                        type == null ? TypeKind.STRING : TypeKind.values()[type]);
            }
            return postcard;
        }

        private static void put(Postcard postcard, String name, String value, TypeKind type) {
            try {
                switch (type) {
                    case BOOLEAN:
                        postcard.withBoolean(name, Boolean.parseBoolean(value));
                        return;
                    case INT:
                        postcard.withInt(name, Integer.parseInt(value));
                        return;
                    case LONG:
                        postcard.withLong(name, Long.parseLong(value));
                        return;
                    case DOUBLE:
                        postcard.withDouble(name, Double.parseDouble(value));
                        return;
                    case FLOAT:
                        postcard.withFloat(name, Float.parseFloat(value));
                        return;
                    case SHORT:
                        postcard.withShort(name, Short.parseShort(value));
                        return;
                    case BYTE:
                        postcard.withByte(name, Byte.parseByte(value));
                        return;
                    case CHAR:
                        postcard.withChar(name, value.charAt(0));
                        return;
                    default:
                        postcard.withString(name, value);
                }
            } catch (RuntimeException e) {
                // a value that isn't of the declared type: the target keeps its default
            }
        }
    }
}
