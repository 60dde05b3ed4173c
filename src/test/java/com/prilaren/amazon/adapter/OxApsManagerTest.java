/*
 * Tests that OxApsManager skips initialisation when the manifest carries no APS app id, so it
 * reports afterwards that no APS banner should be loaded.
 */
package com.prilaren.amazon.adapter;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OxApsManagerTest {

    @Test
    public void initWithoutAnAppIdInTheManifestIsSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OxApsManager.INSTANCE.initApsSdk(activity); // the manifest has no aps.appid
        assertFalse(OxApsManager.INSTANCE.shouldLoadApsBanner(activity));
    }
}
