/*
 * Tests two parts of adapter.core on Robolectric. GameLevelStore keeps the level in storage
 * reached through the application context, so a second store initialised on the same context reads
 * it back. ConnectivityMonitor passes broadcast connectivity changes to its listener only when the
 * state differs from the last one it passed on.
 */
package adapter.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLevelStoreTest {

    @Test
    public void levelIsStoredAndReadBackByAFreshStore() {
        Context context = RuntimeEnvironment.getApplication();
        GameLevelStore store = new GameLevelStore();
        store.setLevel(7); // before init: dropped
        assertEquals(0, store.getLevel());
        store.init(context);
        store.setLevel(12);

        // A separate instance shows that the value came from storage shared through the context,
        // not from the first object's field.
        GameLevelStore reread = new GameLevelStore();
        reread.init(context);
        assertEquals(12, reread.getLevel());
    }

    @Test
    public void connectivityListenerHearsFirstEventThenOnlyFlips() {
        Context context = RuntimeEnvironment.getApplication();
        List<Boolean> heard = new ArrayList<>();
        new ConnectivityMonitor(context).startMonitoring(heard::add);
        // The extra means "no connectivity", so this sequence is offline, offline, online, online,
        // offline. The listener gets the inverse: first false, then only the changes, true and
        // then false, which gives [false, true, false].
        for (boolean noConnectivity : new boolean[] {true, true, false, false, true}) {
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                    .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, noConnectivity));
        }
        // Broadcasts are delivered on the main looper, so it must be idled before the list is
        // checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(List.of(false, true, false), heard);
    }
}
