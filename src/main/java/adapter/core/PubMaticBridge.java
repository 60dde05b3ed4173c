/*
 * Reaches an optional PubMatic manager class purely by reflection, so this code compiles and runs
 * without it. The class is looked up once, in the constructor of the shared instance; if it is
 * absent adapterClass stays null and every method returns without doing anything. Otherwise each
 * call reads the class's static INSTANCE field and invokes a named method on it, logging
 * reflection failures and exceptions thrown by that method instead of rethrowing them.
 */
package adapter.core;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;

import java.lang.reflect.InvocationTargetException;

public class PubMaticBridge {

    public static volatile PubMaticBridge instance;

    /**
     * Null when the class could not be loaded; the null check at the top of each method depends on
     * that.
     */
    public Class adapterClass;

    public PubMaticBridge() {
        try {
            adapterClass = Class.forName("com.prilaren.pubmatic.adapter.PubMaticManager");
        } catch (ClassNotFoundException e) {
            AdSdkLogger.logDebug("PubMaticManager not found");
        }
    }

    public static PubMaticBridge getInstance() {
        if (instance == null) {
            synchronized (PubMaticBridge.class) {
                if (instance == null) {
                    instance = new PubMaticBridge();
                }
            }
        }
        return instance;
    }

    public void initialize(Context context) {
        Class cls = adapterClass;
        if (cls == null) return;
        try {
            // Field.get(null) reads a static field; this local is the manager object, not this
            // bridge's own static instance.
            Object instance = cls.getField("INSTANCE").get(null);
            // getDeclaredMethod matches only methods declared on that class with exactly these
            // parameter types; any other signature ends in a logged NoSuchMethodException.
            cls.getDeclaredMethod("init", Context.class)
                    .invoke(instance, context);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            // An exception thrown inside init arrives wrapped in InvocationTargetException and is
            // logged here too.
            AdSdkLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }

    public void enableBannerTest(MaxAdView maxAdView, boolean enable) {
        Class cls = adapterClass;
        if (cls == null) return;
        try {
            Object instance = cls.getField("INSTANCE").get(null);
            // boolean.class is the primitive type, so only a method taking a primitive boolean
            // matches.
            cls.getDeclaredMethod("enableBannerTest", MaxAdView.class, boolean.class)
                    .invoke(instance, maxAdView, enable);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            AdSdkLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }

    public void enableInterstitialTest(MaxInterstitialAd maxInterstitialAd, boolean enable) {
        Class cls = adapterClass;
        if (cls == null) return;
        try {
            Object instance = cls.getField("INSTANCE").get(null);
            cls.getDeclaredMethod("enableInterstitialTest", MaxInterstitialAd.class, boolean.class)
                    .invoke(instance, maxInterstitialAd, enable);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            AdSdkLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }

    public void enableRewardedTest(MaxRewardedAd maxRewardedAd, boolean enable) {
        Class cls = adapterClass;
        if (cls == null) return;
        try {
            Object instance = cls.getField("INSTANCE").get(null);
            cls.getDeclaredMethod("enableRewardedTest", MaxRewardedAd.class, boolean.class)
                    .invoke(instance, maxRewardedAd, enable);
        } catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            AdSdkLogger.logError("Internal error in PubMaticManager:" + e);
        }
    }
}
