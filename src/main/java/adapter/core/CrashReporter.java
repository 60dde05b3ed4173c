package adapter.core;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.Map;

import util.DeviceInfo;

/**
 * CrashReporter is responsible for tracking ad loading events and sending
 * relevant custom keys to Firebase Crashlytics.
 */
public class CrashReporter {
    /**
     * Access to the singleton is synchronized. The counts map is not, so concurrent
     * recordAdUnitLoad calls are not guarded.
     */
    public static CrashReporter instance;
    public final Map<String, Integer> counts = new HashMap<>();
    public FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

    /**
     * Returns the singleton instance of CrashReporter.
     */
    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    /**
     * Records an ad unit load event and updates related Crashlytics keys.
     *
     * @param adUnitId the unique identifier of the ad unit.
     */
    public void recordAdUnitLoad(String adUnitId) {
        if (counts.containsKey(adUnitId)) {
            Integer countObj = counts.get(adUnitId);
            if (countObj != null) {
                int updatedCount = countObj + 1;
                setCustomKeys(adUnitId, updatedCount);
                counts.put(adUnitId, updatedCount);
                return;
            }
        }
        // First-time load for this ad unit.
        setCustomKeys(adUnitId, 1);
        counts.put(adUnitId, 1);
    }

    /**
     * Sets Crashlytics custom keys based on current ad unit and device info.
     *
     * @param adUnitId  the ad unit ID.
     * @param loadCount the number of times this ad unit has been loaded.
     */
    public final void setCustomKeys(String adUnitId, int loadCount) {
        try {
            AdSdkLogger.logDebug("setCrashlyticsCustomKey adUnitId : " + adUnitId + ", count : " + loadCount);
            crashlytics.setCustomKey(adUnitId, loadCount);
            crashlytics.setCustomKey("RAM", DeviceInfo.getRam());
            crashlytics.setCustomKey("ROM", DeviceInfo.getRom());
            AdSdkLogger.logDebug("firebaseId : " + Analytics.getInstance().getFirebaseId());
            crashlytics.setCustomKey("FirebaseId", Analytics.getInstance().getFirebaseId());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
