/*
 * Checks that a load requested through BaseAdLoader while its SDK is still starting is held back,
 * then run exactly once after startup, and that requests made afterwards run straight away. The
 * anonymous subclass records each request id that reaches performLoad.
 */
package adapter.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BaseAdLoaderTest {

    @Test
    public void loadRequestedBeforeInitRunsOnceAfterIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> loads = new ArrayList<>();
        BaseAdLoader loader = new BaseAdLoader(activity, "unit") {
            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void performLoad(String requestId) {
                loads.add(requestId);
            }
        };

        loader.requestLoad("early");
        assertEquals(List.of(), loads); // the SDK is still starting

        // Advancing the main looper by two seconds lets startup finish, and the held request then
        // reaches performLoad once, with its id unchanged.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(List.of("early"), loads);

        loader.requestLoad("later"); // initialized now: loads at once
        assertEquals(List.of("early", "later"), loads);
    }
}
