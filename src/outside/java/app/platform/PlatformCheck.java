/*
 * Computes platform flags once, when the class is initialized, by asking PlatformDetector, and
 * exposes some of them through getters on the single instance.
 */
package app.platform;

public final class PlatformCheck {
    /**
     * Declared first because static initializers run in textual order and each detector call below
     * receives this instance; placed lower, those calls would get null.
     */
    public static final PlatformCheck instance = new PlatformCheck();
    private static final boolean browser = PlatformDetector.detectPlatform(instance) == Platform.Browser;
    private static final boolean node = PlatformDetector.detectPlatform(instance) == Platform.Node;
    private static final boolean jvm = PlatformDetector.detectPlatform(instance) == Platform.Jvm;
    private static final boolean nativePlatform = PlatformDetector.detectPlatform(instance) == Platform.Native;
    private static final boolean flagB = PlatformDetector.detectFlagB(instance);
    private static final boolean flagC = PlatformDetector.detectFlagC(instance);

    public final boolean isBrowser() {
        return browser;
    }

    public final boolean isNative() {
        return nativePlatform;
    }

    public final boolean isFlagB() {
        return flagB;
    }

    private PlatformCheck() {}
}
