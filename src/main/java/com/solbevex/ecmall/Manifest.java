package com.solbevex.ecmall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solbevex.ecmall.permission.JPUSH_MESSAGE";
  }
}
