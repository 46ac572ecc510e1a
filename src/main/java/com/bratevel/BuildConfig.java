package com.bratevel;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
