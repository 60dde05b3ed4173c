/*
 * Builds analytics Bundles for ad lifecycle, SDK-state and revenue events and forwards them to the
 * analytics sinks. Most track methods post their work to the IO handler from HandlerManager. They
 * fill a base bundle from createAdBundle with event-specific fields and pass it to dispatchEvent,
 * which posts again and filters by the revenue list and by AdConfig's log level. Events that pass
 * go through routeEvent, which drops banned ad formats and then sends to both Analytics and
 * trackEvent, where LTV events also bump a persisted counter. Revenue callbacks from AdMob and MAX
 * add to LtvTracker first and then, unless the format is banned, go to CrashReporter and
 * DiscoveryBridge with the current game level.
 */
package adapter.core;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdValue;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.sdk.AdSdkCore;

import app.ads.AdConfig;

import app.analytics2.DiscoveryBridge;

import app.ads2.KeywordManager;
import util.DeviceInfo;

public abstract class AdEventTracker {

    /**
     * The bundle is built on the IO handler. The error text is cut to 99 characters by truncate
     * and left out when null. FailedDuration is always written.
     */
    public static void trackAdFailed(String adFormat, String adUnitId, String placement,
                                     String error, long failedDuration) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            if (error != null) {
                bundle.putString("Error", truncate(error));
            }
            bundle.putLong("FailedDuration", failedDuration);
            dispatchEvent(AdEventNames.AD_FAILED, bundle);
        });
    }

    /**
     * Builds the bundle on the caller's thread, unlike most track methods here. Null strings are
     * skipped, and negative networkResponses or latencyMillis are left out, so a caller can pass
     * -1 to omit them while 0 is kept. Revenue is always written.
     */
    public static void trackAdLoaded(String adFormat, String adUnitId, String placement,
                                     long loadedDuration, String size, String networkName, String waterfallName,
                                     int networkResponses, long latencyMillis, String creativeId, double revenue) {
        final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
        bundle.putLong("LoadedDuration", loadedDuration);
        if (size != null) {
            bundle.putString("Size", size);
        }
        if (networkName != null) {
            bundle.putString("NetworkName", networkName);
        }
        if (waterfallName != null) {
            bundle.putString("WaterfallName", waterfallName);
        }
        if (networkResponses >= 0) {
            bundle.putInt("NetworkResponses", networkResponses);
        }
        if (latencyMillis >= 0) {
            bundle.putLong("LatencyMillis", latencyMillis);
        }
        if (creativeId != null) {
            bundle.putString("CreativeId", creativeId);
        }
        bundle.putDouble("Revenue", revenue);
        dispatchEvent(AdEventNames.AD_LOADED, bundle);
    }

    /**
     * Instead of building the bundle on the caller's thread, this queues an AdLoadedTask carrying
     * the same arguments on the IO handler.
     */
    public static void postAdLoaded(String adFormat, String adUnitId, String placement,
                                          long loadedDuration, String size, String networkName, String waterfallName,
                                          int networkResponses, long latencyMillis, String creativeId, double revenue) {
        HandlerManager.getInstance().getIoHandler().post(new AdLoadedTask(adFormat, adUnitId, placement,
                loadedDuration, size, networkName, waterfallName, networkResponses, latencyMillis, creativeId,
                revenue));
    }

    /**
     * Ad_Show is a level 1 event, so it reaches the sinks only when the configured log level is at
     * least 1.
     */
    public static void trackAdShow(String adFormat, String adUnitId,
                                   String placement, String limitation) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            if (limitation != null) {
                bundle.putString("Limitation", limitation);
            }

            dispatchEvent(AdEventNames.AD_SHOW, bundle);
        });
    }

    /**
     * Carries the same optional fields as trackAdLoaded except LoadedDuration, with the same rule
     * of dropping nulls and negative counts.
     */
    public static void trackAdImpression(String adFormat, String adUnitId,
                                         String placement, String size, String networkName, String waterfallName,
                                         int networkResponses, long latencyMillis, String creativeId, double revenue) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            if (size != null) {
                bundle.putString("Size", size);
            }
            if (networkName != null) {
                bundle.putString("NetworkName", networkName);
            }
            if (waterfallName != null) {
                bundle.putString("WaterfallName", waterfallName);
            }
            if (networkResponses >= 0) {
                bundle.putInt("NetworkResponses", networkResponses);
            }
            if (latencyMillis >= 0) {
                bundle.putLong("LatencyMillis", latencyMillis);
            }
            if (creativeId != null) {
                bundle.putString("CreativeId", creativeId);
            }
            bundle.putDouble("Revenue", revenue);

            dispatchEvent(AdEventNames.AD_IMPRESSION, bundle);
        });
    }

    /**
     * Runs on the caller's thread. ShowingDuration is stored with putDouble, so a long of 1500 is
     * read back from the bundle as 1500.0, not as a long.
     */
    public static void trackAdClose(String adFormat, String adUnitId, String placement,
                                    String size, String networkName, String waterfallName,
                                    int networkResponses, long latencyMillis, String creativeId, double revenue,
                                    long showingDuration) {
        final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
        if (size != null) {
            bundle.putString("Size", size);
        }
        if (networkName != null) {
            bundle.putString("NetworkName", networkName);
        }
        if (waterfallName != null) {
            bundle.putString("WaterfallName", waterfallName);
        }
        if (networkResponses >= 0) {
            bundle.putInt("NetworkResponses", networkResponses);
        }
        if (latencyMillis >= 0) {
            bundle.putLong("LatencyMillis", latencyMillis);
        }
        if (creativeId != null) {
            bundle.putString("CreativeId", creativeId);
        }
        bundle.putDouble("Revenue", revenue);
        bundle.putDouble("ShowingDuration", showingDuration);

        dispatchEvent(AdEventNames.AD_CLOSE, bundle);
    }

    /**
     * Channel and campaign are read from KeywordManager when the posted task runs, not when this
     * method is called. Either one is omitted while it is still null.
     */
    public static void trackAdRequest(String adFormat, String adUnitId, String placement) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            String channel = KeywordManager.getInstance().getChannel();
            if (channel != null) {
                bundle.putString("Channel", channel);
            }
            String campaign = KeywordManager.getInstance().getCampaign();
            if (campaign != null) {
                bundle.putString("Campaign", campaign);
            }

            dispatchEvent(AdEventNames.AD_REQUEST, bundle);
        });
    }

    /**
     * Adds only the network name and creative id to the base bundle, each skipped when null.
     */
    public static void trackAdShowing(String adFormat, String adUnitId,
                                      String placement, String networkName, String creativeId) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            if (networkName != null) {
                bundle.putString("NetworkName", networkName);
            }
            if (creativeId != null) {
                bundle.putString("CreativeId", creativeId);
            }

            dispatchEvent(AdEventNames.AD_SHOWING, bundle);
        });
    }

    /**
     * Unlike trackAdClose, this takes no latency. The error is truncated to 99 characters, and
     * FailedDuration is always included.
     */
    public static void trackAdShowFailed(String adFormat, String adUnitId, String placement,
                                         String size, String networkName, String waterfallName,
                                         int networkResponses, String creativeId, String error,
                                         long failedDuration) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            if (size != null) {
                bundle.putString("Size", size);
            }
            if (networkName != null) {
                bundle.putString("NetworkName", networkName);
            }
            if (waterfallName != null) {
                bundle.putString("WaterfallName", waterfallName);
            }
            if (networkResponses >= 0) {
                bundle.putInt("NetworkResponses", networkResponses);
            }
            if (creativeId != null) {
                bundle.putString("CreativeId", creativeId);
            }
            if (error != null) {
                bundle.putString("Error", truncate(error));
            }
            bundle.putLong("FailedDuration", failedDuration);

            dispatchEvent(AdEventNames.AD_SHOW_FAILED, bundle);
        });
    }

    /**
     * Clicks carry the same optional fields as trackAdGottenCredit. Revenue is always written,
     * even when it is 0.
     */
    public static void trackAdClick(String adFormat, String adUnitId, String placement,
                                    String size, String networkName, String waterfallName,
                                    int networkResponses, String creativeId, double revenue) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            if (size != null) {
                bundle.putString("Size", size);
            }
            if (networkName != null) {
                bundle.putString("NetworkName", networkName);
            }
            if (waterfallName != null) {
                bundle.putString("WaterfallName", waterfallName);
            }
            if (networkResponses >= 0) {
                bundle.putInt("NetworkResponses", networkResponses);
            }
            if (creativeId != null) {
                bundle.putString("CreativeId", creativeId);
            }
            bundle.putDouble("Revenue", revenue);

            dispatchEvent(AdEventNames.AD_CLICK, bundle);
        });
    }

    /**
     * Reward credit events follow the same field rules as clicks and are dispatched as
     * Ad_GottenCredit.
     */
    public static void trackAdGottenCredit(String adFormat, String adUnitId, String placement,
                                           String size, String networkName, String waterfallName,
                                           int networkResponses, String creativeId, double revenue) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle bundle = createAdBundle(adFormat, adUnitId, placement);
            if (size != null) {
                bundle.putString("Size", size);
            }
            if (networkName != null) {
                bundle.putString("NetworkName", networkName);
            }
            if (waterfallName != null) {
                bundle.putString("WaterfallName", waterfallName);
            }
            if (networkResponses >= 0) {
                bundle.putInt("NetworkResponses", networkResponses);
            }
            if (creativeId != null) {
                bundle.putString("CreativeId", creativeId);
            }
            bundle.putDouble("Revenue", revenue);

            dispatchEvent(AdEventNames.AD_GOTTEN_CREDIT, bundle);
        });
    }

    /**
     * Queues an AdCloseTask with the close arguments on the IO handler instead of building the
     * bundle on the caller's thread.
     */
    public static void postAdClose(String adFormat, String adUnitId, String placement,
                                         String size, String networkName, String waterfallName,
                                         int networkResponses, long latencyMillis, String creativeId, double revenue,
                                         long showingDuration) {
        HandlerManager.getInstance().getIoHandler().post(new AdCloseTask(adFormat, adUnitId, placement, size,
                networkName, waterfallName, networkResponses, latencyMillis, creativeId, revenue, showingDuration));
    }

    /**
     * A non-null params bundle is filled in place, so the caller's object gains the Version,
     * network, IsSdkReady and Mediation keys. The action goes straight to routeEvent and skips
     * dispatchEvent's revenue and log-level filtering. Without a context, only the caller's params
     * are sent.
     */
    public static void trackSdkState(String action, Bundle params) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            Bundle bundle = params == null ? new Bundle() : params;
            Context context = AdSdkCore.getInstance().getContext();
            if (context != null) {
                bundle.putString("Version", getAppVersion(context));
                int networkType = getNetworkType(context);
                int networkState = getNetworkState(context);
                bundle.putInt("NetworkType", networkType);
                bundle.putInt("NetworkState", networkState);
                bundle.putBoolean("IsSdkReady", AdSdkCore.getInstance().isSdkReady());
                bundle.putInt("Mediation", AdSdkCore.getInstance().getMediationType(context));
            }

            routeEvent(action, bundle);
        });
    }

    /**
     * value is dereferenced inside the task, so it must be non-null. LTV is added before the ban
     * check, so banned formats still count toward LTV. Micros are divided by one million; for
     * example, 2500 micros adds 0.0025.
     */
    public static void trackAdRevenue(String unitId, String adFormat, String placement, final AdValue value, String source) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            LtvTracker.addLtv(value.getValueMicros() / 1000000d);
            if (AdEventTracker.isAdFormatBanned(adFormat)) return;
            final long valueMicros = value.getValueMicros();
            final int precisionType = value.getPrecisionType();
            final int level = GameLevelStore.getInstance().getLevel();
            CrashReporter.getInstance().recordAdUnitLoad(unitId);
            DiscoveryBridge.getInstance().trackAdmobRevenue(source, unitId, adFormat, placement, valueMicros, precisionType, level);
        });
    }

    /**
     * Counts the event before logging it, and does no ban check itself. That check is done by
     * routeEvent, which is the path dispatchEvent uses.
     */
    public static void trackEvent(String action, Bundle params) {
        countEvent(action);
        AnalyticsHelper.logEvent(action, params);
    }

    /**
     * As with trackAdRevenue, ad.getRevenue() feeds LtvTracker before the ban check. The country
     * code comes from the AppLovin SDK configuration for the SDK core context, so that context
     * must be available when the task runs.
     */
    public static void trackMaxAdRevenue(final MaxAd ad, String source) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            LtvTracker.addLtv(ad.getRevenue());
            if (AdEventTracker.isAdFormatBanned(ad.getFormat().getLabel())) return;
            final double revenue = ad.getRevenue();
            final String countryCode = AppLovinSdk.getInstance(AdSdkCore.getInstance().getContext()).getConfiguration().getCountryCode();
            final String unitId = ad.getAdUnitId();
            final String networkName = ad.getNetworkName();
            final String networkPlacement = ad.getNetworkPlacement();
            final String creativeId = ad.getCreativeId();
            final String placement = ad.getPlacement();
            final String adFormat = ad.getFormat().getLabel();
            final int level = GameLevelStore.getInstance().getLevel();
            CrashReporter.getInstance().recordAdUnitLoad(unitId);
            DiscoveryBridge.getInstance().trackMaxRevenue(source, revenue, countryCode, unitId, networkName, networkPlacement, creativeId, placement, adFormat, level);
        });
    }

    /**
     * AdFormat and AdUnitId are written even when null, while Placement is skipped when null.
     * Without a context from AdSdkCore, the version and network fields are absent. Version itself
     * may be null when the package lookup fails.
     */
    public static Bundle createAdBundle(String adFormat, String adUnitId, String placement) {
        final Bundle bundle = new Bundle();
        bundle.putString("AdFormat", adFormat);
        bundle.putString("AdUnitId", adUnitId);
        if (placement != null) {
            bundle.putString("Placement", placement);
        }
        Context context = AdSdkCore.getInstance().getContext();
        if (context != null) {
            bundle.putString("Version", getAppVersion(context));
            int networkType = getNetworkType(context);
            int networkState = getNetworkState(context);
            bundle.putInt("NetworkType", networkType);
            bundle.putInt("NetworkState", networkState);
        }
        return bundle;
    }

    /**
     * On API 23 and above, the method asks the active network whether it has a VPN transport. If
     * the capabilities are null or the API is older, it falls back to listing up interfaces and
     * checks for one named exactly "tun0". Any exception while listing leaves the list empty,
     * which gives false.
     */
    public static boolean isVpnConnected(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final NetworkCapabilities caps = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
            if (caps != null) {
                return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }
        List<String> interfaces = new ArrayList<>();
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (intf.isUp()) {
                    interfaces.add(intf.getName());
                }
            }
        } catch (Exception ignored) {
        }
        return interfaces.contains("tun0");
    }

    /**
     * Returns 1 when an active network exists and is connected, else 0. The numeric form lets it
     * go straight into the bundle and into getMobileGeneration's first check.
     */
    public static int getNetworkState(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected()) ? 1 : 0;
    }

    /**
     * True only for a connected active network of the Wi-Fi type. An Ethernet or mobile connection
     * gives false.
     */
    public static boolean isWifiConnected(Context context) {
        final ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Puts the VPN flag in the tens place so it can be added to a generation code of 0 to 6
     * without the two colliding.
     */
    public static int getVpnScore(Context context) {
        return isVpnConnected(context) ? 10 : 0;
    }

    /**
     * Result codes: 0 means no connection, 5 means Wi-Fi, 1 to 4 mean 2G to 5G, and 6 means either
     * a missing permission or an unrecognised radio type.
     */
    public static int getMobileGeneration(Context context) {
        if (getNetworkState(context) == 0) return 0;//0,no network
        if (isWifiConnected(context)) return 5;//wifi
        // TelephonyManager.getNetworkType needs READ_PHONE_STATE, so without that permission the
        // method returns 6 rather than calling it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
            return 6;
        final TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;//2g
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return 2;//3g
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;//4g
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;//5g
        }
        // Any radio type not listed above, such as an unknown one, ends up here with the same code
        // as a missing permission.
        return 6;
    }

    /**
     * Combines the two scores. For example, a VPN over LTE gives 10 + 3 = 13, and Wi-Fi with no
     * VPN gives 0 + 5 = 5.
     */
    public static int getNetworkType(Context context) {
        return getVpnScore(context) + getMobileGeneration(context);
    }

    /**
     * Every event that is not banned reaches two sinks: Analytics directly, and AnalyticsHelper
     * through trackEvent, which also updates the LTV counters.
     */
    public static void routeEvent(String action, Bundle params) {
        if (hasBannedAdFormat(params)) return;
        Analytics.getInstance().trackEvent(action, params);
        trackEvent(action, params);
    }

    /**
     * Reads the counter that countEvent writes, using the same preferences file and the same
     * "frequency_of" prefix. For example, order 2 reads "frequency_ofAdLTV_OneDay_Top20Percent".
     * Returns -1 when the order is outside 1 to 6 or there is no context, and 0 when the event has
     * never been counted.
     */
    public static int getEventFrequency(int order) {
        String key = AdEventNames.getLtvEventName(order);
        if (TextUtils.isEmpty(key) || !AdEventNames.countedEvents.contains(key)) {
            AdSdkLogger.logError("Frequency of event " + key + " is not counted.");
            return -1;
        }
        Context context = AdSdkCore.getInstance().getContext();
        if (null == context) {
            AdSdkLogger.logError("Failed to get context.");
            return -1;
        }
        SharedPreferences prefs = context.getSharedPreferences("PrilaRen_events_frequency", Context.MODE_PRIVATE);
        key = "frequency_of" + key;
        return prefs.getInt(key, 0);
    }

    /**
     * Returns null on NameNotFoundException, and callers then store that null as the Version
     * value.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }

    /**
     * Checks the "AdFormat" key first and falls back to lowercase "adformat" when that is empty. A
     * null bundle or a missing format counts as not banned.
     */
    public static boolean hasBannedAdFormat(Bundle params) {
        if (params == null) return false;
        String adFormat = params.getString("AdFormat");
        if (TextUtils.isEmpty(adFormat)) adFormat = params.getString("adformat");
        return isAdFormatBanned(adFormat);
    }


    /**
     * Non-counted names and a missing context are ignored silently. At Integer.MAX_VALUE the count
     * resets to 0 and the pre-increment stores 1. apply() writes asynchronously, so an immediate
     * getEventFrequency sees the new value in memory.
     */
    public static void countEvent(String event) {
        if (!AdEventNames.countedEvents.contains(event)) return;
        Context context = AdSdkCore.getInstance().getContext();
        if (null == context) return;
        SharedPreferences prefs = context.getSharedPreferences("PrilaRen_events_frequency", Context.MODE_PRIVATE);
        event = "frequency_of" + event;
        int frequency = prefs.getInt(event, 0);
        if (frequency == Integer.MAX_VALUE) frequency = 0;
        prefs.edit().putInt(event, ++frequency).apply();
    }

    /**
     * Posts again even when called from the IO handler, so the event is handled in a later
     * message. Revenue events are routed whatever the log level. Otherwise the cascade runs: at
     * level 1, "click_sdk_consent_more" misses the level 1 list and the level 2 check is skipped,
     * so it is dropped, while at level 2 it is routed. A negative level matches nothing.
     */
    public static void dispatchEvent(String event, Bundle bundle) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            // 打点到firebase
            if (AdSdkCore.getInstance().isImpressionLoggingEnabled() && event.equals(AdEventNames.AD_IMPRESSION_REVENUE))
                Analytics.getInstance().logImpression(bundle);
            if (AdEventNames.isRevenueEvent(event)) {
                routeEvent(event, bundle);
                return;
            }
            // Each log level also logs the events of the levels below it; 0 logs none.
            final int eventLogLevel = AdConfig.getLogLevel();
            if (eventLogLevel == 0) return;
            if (eventLogLevel >= 1) {
                final List<String> eventList = AdEventNames.eventsByLevel.get(1);
                if (eventList != null && eventList.contains(event)) {
                    routeEvent(event, bundle);
                    return;
                }
            }
            if (eventLogLevel >= 2) {
                final List<String> eventList = AdEventNames.eventsByLevel.get(2);
                if (eventList != null && eventList.contains(event)) {
                    routeEvent(event, bundle);
                    return;
                }

            }
            if (eventLogLevel >= 3) {
                final List<String> eventList = AdEventNames.eventsByLevel.get(3);
                if (eventList != null && eventList.contains(event)) {
                    routeEvent(event, bundle);
                }
            }
        });
    }

    /**
     * Matches plain names and MAX format labels case-insensitively. Banner and leader map to code
     * 1, MREC to 2, interstitial to 4 and rewarded to 8, and each code is passed to AdConfig.
     * Empty or any other format is never banned.
     */
    public static boolean isAdFormatBanned(String adFormat) {
        if (TextUtils.isEmpty(adFormat)) return false;
        if ("banner".equalsIgnoreCase(adFormat) || MaxAdFormat.BANNER.getLabel().equalsIgnoreCase(adFormat) || MaxAdFormat.LEADER.getLabel().equalsIgnoreCase(adFormat)) {
            return AdConfig.isAdFormatBanned(1);
        } else if ("mrec".equalsIgnoreCase(adFormat) || MaxAdFormat.MREC.getLabel().equalsIgnoreCase(adFormat)) {
            return AdConfig.isAdFormatBanned(2);
        } else if ("interstitial".equalsIgnoreCase(adFormat) || MaxAdFormat.INTERSTITIAL.getLabel().equalsIgnoreCase(adFormat)) {
            return AdConfig.isAdFormatBanned(4);
        } else if ("rewarded".equalsIgnoreCase(adFormat) || MaxAdFormat.REWARDED.getLabel().equalsIgnoreCase(adFormat)) {
            return AdConfig.isAdFormatBanned(8);
        }
        return false;
    }

    /**
     * Keeps the first 99 characters, so a 150-character message becomes 99 characters. Null and
     * shorter strings are returned unchanged.
     */
    public static String truncate(String error) {
        if (error != null && error.length() > 99) {
            return error.substring(0, 99);
        }
        return error;
    }

    /**
     * Reports the smaller of the app and device free memory and names the source. A tie is
     * labelled app_memory_limit. Ad_Memory_Limited is in the revenue list, so it is routed at
     * every log level, and a plain-text error is also written to AdSdkLogger.
     */
    public static void trackMemoryLimited(String adFormat, String adUnitId, String placement) {
        HandlerManager.getInstance().getIoHandler().post(() -> {
            final Bundle params = createAdBundle(adFormat, adUnitId, placement);
            final long appFreeMem = DeviceInfo.getAppFreeMemory();
            final long deviceFreeMem = DeviceInfo.getDeviceFreeMemory();
            final long freeMem = Math.min(appFreeMem, deviceFreeMem);
            final String limitType = deviceFreeMem < appFreeMem ? "device_memory_limit" : "app_memory_limit";
            params.putLong("FreeMemory", freeMem);
            params.putString("MemoryLimitType", limitType);
            dispatchEvent(AdEventNames.AD_MEMORY_LIMITED, params);

            final StringBuilder sb = new StringBuilder();
            sb.append("Memory limit reached!\n");
            sb.append("adFormat:").append(adFormat).append("\n");
            sb.append("adUnitId:").append(adUnitId).append("\n");
            sb.append("placement:").append(placement).append("\n");
            sb.append("freeMemory").append(freeMem);
            AdSdkLogger.logError(sb.toString());
        });
    }
}
