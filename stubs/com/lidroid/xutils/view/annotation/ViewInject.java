/*
 * Stand-in for the xUtils 2 view annotation: marks a field that ViewUtils.inject fills with the view
 * of the given id.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    /** id of the view, e.g. R.id.title */
    int value();
}
