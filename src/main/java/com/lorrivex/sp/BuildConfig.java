package com.lorrivex.sp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
