package com.dravitro.fl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Enumeration;

/**
 * App as Robolectric hosts it. On a phone the ARouter Gradle plugin registers the generated route
 * classes when ARouter.init runs; there is no dex here to scan, so this does the host's part: it
 * registers them (and forgets the previous test's ARouter state) before App.onCreate.
 */
public class HostApp extends App {

    @Override
    public void onCreate() {
        try {
            registerRoutes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void registerRoutes() throws Exception {
        for (String name : new String[]{"com.alibaba.android.arouter.launcher.ARouter",
                "com.alibaba.android.arouter.launcher._ARouter"}) {
            Field hasInit = Class.forName(name).getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.setBoolean(null, false);
        }
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        Method register = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")
                .getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        String pkg = "com.alibaba.android.arouter.routes";
        Enumeration<URL> dirs = HostApp.class.getClassLoader().getResources(pkg.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            File[] files = new File(dirs.nextElement().toURI()).listFiles();
            for (File f : files == null ? new File[0] : files) {
                String n = f.getName();
                // Root, Providers and Interceptors; the groups load through the roots
                if (n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class")) {
                    register.invoke(null, pkg + "." + n.substring(0, n.length() - 6));
                }
            }
        }
    }
}
