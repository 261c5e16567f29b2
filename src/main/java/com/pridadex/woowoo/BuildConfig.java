package com.pridadex.woowoo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
