package com.norvabex.gpad;

public final class BuildConfig {

    public final static boolean DEBUG = true;
}
