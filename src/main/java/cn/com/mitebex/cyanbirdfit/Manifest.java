package cn.com.mitebex.cyanbirdfit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.com.mitebex.cyanbirdfit.permission.JPUSH_MESSAGE";
  }
}
