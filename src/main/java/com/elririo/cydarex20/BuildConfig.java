package com.elririo.cydarex20;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
