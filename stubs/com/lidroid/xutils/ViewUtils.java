/*
 * Stand-in for the xUtils 2 view injector: fills the @ViewInject fields of a handler (an activity,
 * fragment, adapter or holder) with the views found by id in an activity or in a root view.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    private ViewUtils() {
    }

    /** Looks the views up in the activity's content. */
    public static void inject(Object handler, final Activity activity) {
        inject(handler, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /** Looks the views up under the given root view (a fragment's or a list row's). */
    public static void inject(Object handler, final View root) {
        inject(handler, new Finder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private interface Finder {
        View find(int id);
    }

    /**
     * Walks the handler's class and its superclasses up to the framework's own classes, so fields
     * declared in a base activity are filled too.
     */
    private static void inject(Object handler, Finder finder) {
        Class<?> type = handler.getClass();
        while (type != null && !isFrameworkClass(type.getName())) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.value());
                field.setAccessible(true);
                try {
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
            type = type.getSuperclass();
        }
    }

    private static boolean isFrameworkClass(String name) {
        return name.startsWith("java.") || name.startsWith("android.");
    }
}
