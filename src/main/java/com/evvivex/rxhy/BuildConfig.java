package com.evvivex.rxhy;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
