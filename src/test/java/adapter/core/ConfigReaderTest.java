/*
 * Checks that AdConfig's typed reads return the caller's default whenever there is no usable
 * value: before Firebase is initialized, for a missing key, and for a stored value that does not
 * parse as the requested type.
 */
package adapter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdConfig;
import wood.woodsudoku.block.puzzle.games.relax.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigReaderTest {

    @Test
    public void readsFallBackToTheCallersDefaultWhenNoValueOrABadOne() {
        // No value yet: the callers' defaults.
        assertEquals(400, AdConfig.getDepthUserLevel());
        // Before initialization the limit check answers false rather than failing.
        assertFalse(AdConfig.isMemoryLimitReached("banner"));

        // Once the app's remote config defaults are loaded, getDouble returns 0.4 for
        // s_ad_top10percent instead of the 0 passed in.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        assertEquals(0.4, AdConfig.getDouble("s_ad_top10percent", 0), 0);

        // A value that does not parse as the type asked for: the default, not an exception.
        assertEquals(7, AdConfig.getInt("adsdk_uac_campaign", 7));
        assertEquals(1.5, AdConfig.getDouble("adsdk_uac_campaign", 1.5), 0);
        assertEquals("none", AdConfig.getString("no_such_key", "none"));
    }
}
