package com.RenlaRio.RandoMovie;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
