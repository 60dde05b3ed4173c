/*
 * Tests how AdSdkCore starts after a simulated process start. With no stored mediation it
 * initialises MAX, holds every initSdk listener until initialisation ends and calls each one once,
 * then answers a later listener at once. With AdMob stored in MediationPrefs, it starts AdMob
 * without any explicit initSdk call.
 */
package adapter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import adapter.core.AdMobBridge;
import adapter.core.MediationPrefs;

@RunWith(RobolectricTestRunner.class)
public class AdSdkCoreTest {

    private static final String PKG = "wood.woodsudoku.block.puzzle.games.relax";

    /** The process start: the manifest's providers, created in manifest order as Android does. */
    private static Application startProcess() {
        Application app = RuntimeEnvironment.getApplication();
        // Closing the client straight away is enough, because creating the provider is the point.
        for (String authority : new String[] {".firebaseinitprovider", ".oxinitprovider"}) {
            app.getContentResolver().acquireContentProviderClient(PKG + authority).close();
        }
        return app;
    }

    @Test
    public void processStartReachesMaxAndAnswersQueuedListenersOnce() {
        Application app = startProcess(); // stored mediation: none yet, so 0 = MAX
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        AdSdkCore.getInstance().initSdk(app, 0, first::incrementAndGet);
        AdSdkCore.getInstance().initSdk(app, 0, second::incrementAndGet);
        // Initialisation has started but completes only when the main looper runs, so both
        // listeners are still waiting.
        assertFalse(AdSdkCore.getInstance().isInitialized());

        // Two seconds of main looper time let the delayed initialisation finish and answer both
        // queued listeners.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AdSdkCore.getInstance().isInitialized());
        assertTrue(AppLovinSdk.getInstance(app).isInitialized());
        assertEquals(1, first.get());
        // Each listener fires exactly once, even though initSdk was called twice.
        assertEquals(1, second.get());

        AtomicInteger late = new AtomicInteger();
        AdSdkCore.getInstance().initSdk(app, 0, late::incrementAndGet);
        assertEquals(1, late.get()); // already initialized: answered at once
    }

    @Test
    public void storedAdMobMediationStartsAdMobAtProcessStart() {
        // The preference is written before the providers are created, because the stored type is
        // read at process start.
        MediationPrefs.setMediationType(RuntimeEnvironment.getApplication(), 1);
        Application app = startProcess(); // nothing else asks for the SDK

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AdSdkCore.getInstance().isInitialized());
        assertTrue(AdMobBridge.getInstance().isInitialized());
        // A non-null initialization status shows that the Mobile Ads SDK itself was started, not
        // only the bridge's flag.
        assertTrue(MobileAds.getInitializationStatus() != null);
        assertEquals(1, AdSdkCore.getInstance().getMediationType(app));
    }
}
