/*
 * Tests that KeywordManager falls back to an "unknown" channel when there is no attribution. It
 * saves the campaign and daily level so that a new instance loading from the application reads
 * them back, and it sanitises the campaign only in getCampaign. A second test gives AdjustBridge
 * an organic attribution without a campaign and expects an empty campaign and the network as
 * given.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics2.AdjustBridge;

@RunWith(RobolectricTestRunner.class)
public class KeywordManagerTest {

    private static final String PKG = "wood.woodsudoku.block.puzzle.games.relax";

    @Test
    public void keywordsAreSanitisedOnReadAndKeptAcrossRestart() {
        Application app = RuntimeEnvironment.getApplication();
        for (String authority : new String[] {".firebaseinitprovider", ".oxinitprovider"}) {
            app.getContentResolver().acquireContentProviderClient(PKG + authority).close();
        }
        KeywordManager keywords = KeywordManager.getInstance();
        keywords.updateCampaign(); // no UAC campaign, no Adjust attribution
        assertEquals("unknown", keywords.getChannel());
        // Set directly on the field, so the raw, unsanitised text is what gets stored.
        keywords.campaign = "spring-sale 2é";
        // This is the only call after the campaign is set, so its save must carry the campaign too
        // for the restarted read below.
        keywords.setDailyLevel(2);

        // A fresh instance, not the singleton, so the values must come from storage through load.
        KeywordManager restarted = new KeywordManager();
        restarted.load(app);
        assertEquals("unknown", restarted.getChannel());
        // The hyphen, the space and the accented letter each become an underscore, while the field
        // keeps the raw text.
        assertEquals("spring_sale_2_", restarted.getCampaign());
        assertEquals("spring-sale 2é", restarted.campaign);
        assertEquals(2, restarted.dailyLevel);
    }

    @Test
    public void organicAttributionWithoutCampaignGivesAnEmptyCampaign() {
        AdjustAttribution organic = new AdjustAttribution();
        organic.network = "Organic";
        Adjust.getDefaultInstance().setStandInAttribution(organic);
        // The attribution is cleared in finally so later tests do not see it.
        try {
            assertEquals("", AdjustBridge.getInstance().getCampaign());
            assertEquals("Organic", AdjustBridge.getInstance().getNetwork());
        } finally {
            Adjust.getDefaultInstance().setStandInAttribution(null);
        }
    }
}
