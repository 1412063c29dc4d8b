/*
 * Empty serializable base class with a fixed serialVersionUID for subclasses.
 */
package cn.com.mitebex.cyanbirdfit.utils;

import java.io.Serializable;

public class BaseCommon implements Serializable {
    private static final long serialVersionUID = 1L;
}
