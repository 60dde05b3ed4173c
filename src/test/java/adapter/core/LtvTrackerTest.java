/*
 * Feeds ad revenue into LtvTracker. It checks that only positive amounts add to the total, and
 * that the user property is logged only when the truncated text of the total changes.
 */
package adapter.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class LtvTrackerTest {

    private static final String PKG = "wood.woodsudoku.block.puzzle.games.relax";

    @Test
    public void addedRevenueIsStoredAndTheShownValueSentOnlyWhenItsTextChanges() {
        Application app = RuntimeEnvironment.getApplication();
        // Acquiring each provider client creates the provider, which repeats the process-start
        // setup in manifest order before the tracker is used.
        for (String authority : new String[] {".firebaseinitprovider", ".oxinitprovider"}) {
            app.getContentResolver().acquireContentProviderClient(PKG + authority).close();
        }
        ShadowLog.clear();
        // Zero and a negative amount leave the total unchanged: only 1.23 + 0.04 + 19.0 = 20.27 is
        // counted.
        LtvTracker.addLtv(0);
        LtvTracker.addLtv(-1);
        LtvTracker.addLtv(1.23);
        LtvTracker.addLtv(0.04); // 1.27 still shows "1.2"
        LtvTracker.addLtv(19.0);
        assertEquals(20.27, LtvTracker.getLtv(), 1e-5);
        String sent = ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("setUserProperty lt_ad_value"))
                .map(l -> l.msg.substring(l.msg.indexOf('=') + 1)).collect(Collectors.joining(","));
        // There are two updates. 1.23 shows "1.2" and is sent, 1.27 still shows "1.2" so nothing
        // is sent, and 20.27 shows "20" and is sent.
        assertEquals("1.2,20", sent);
        // Truncates rather than rounds: 3.79 gives "3.7". Larger totals such as 25.9 and 20.27
        // lose the decimal entirely.
        assertEquals("3.7", LtvTracker.formatLtv(3.79));
        assertEquals("25", LtvTracker.formatLtv(25.9));
    }
}
