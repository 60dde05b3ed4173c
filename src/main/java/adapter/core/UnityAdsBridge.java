/*
 * Same reflection pattern as PubMaticBridge, for an optional Unity Ads consent helper class: the
 * class is looked up once when the shared instance is built, each method returns at once if it was
 * not found, and otherwise the method on the static INSTANCE object is invoked, with reflection
 * errors logged rather than thrown.
 */
package adapter.core;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public class UnityAdsBridge {

    public static volatile UnityAdsBridge instance;

    /**
     * Null when the helper class is missing, which turns both methods into no-ops.
     */
    public Class adapterClass;

    public UnityAdsBridge() {
        try {
            adapterClass = Class.forName("com.prilaren.unity.adapter.OxUnitAdsGdprUtil");
        } catch (ClassNotFoundException e) {
            AdSdkLogger.logDebug("OxTAPlugin not found");
        }
    }

    public static UnityAdsBridge getInstance() {
        if (instance == null) {
            synchronized (UnityAdsBridge.class) {
                if (instance == null) {
                    instance = new UnityAdsBridge();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        Class cls = adapterClass;
        if (cls == null) return;
        try {
            Object instance = cls.getField("INSTANCE").get(null);
            cls.getDeclaredMethod("initUnityAdsGdprConsentIfShould", Context.class)
                    .invoke(instance, context);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            AdSdkLogger.logError("Internal error in OxUnityClass:" + e);
        }
    }

    public void setGdprConsent(Context context, boolean granted) {
        Class cls = adapterClass;
        if (cls == null) return;
        try {
            Object instance = cls.getField("INSTANCE").get(null);
            cls.getDeclaredMethod("setUnityAdsGdprConsent", Context.class, boolean.class)
                    .invoke(instance, context, granted);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            AdSdkLogger.logError("Internal error in OxUnityClass:" + e);
        }
    }
}
