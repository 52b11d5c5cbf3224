package com.tencent.mtaunity3d.demo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
