package pl.renriro.milionerzy;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
