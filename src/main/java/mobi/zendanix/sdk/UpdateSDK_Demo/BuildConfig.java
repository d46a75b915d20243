package mobi.zendanix.sdk.UpdateSDK_Demo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
