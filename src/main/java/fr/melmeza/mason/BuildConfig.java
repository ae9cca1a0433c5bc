package fr.melmeza.mason;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
