/*
 * Keeps four user attributes (channel, campaign, daily level and deep-user flag) as one JSON
 * string in shared preferences, and combines them with config values into a list of "code:value"
 * targeting keywords. load reads the JSON once per process, while the setters and updateCampaign
 * rewrite the whole JSON through saveKeywords, which depends on AdSdkCore having a context.
 * getKeywords refreshes channel and campaign, detects a new UTC day, then builds the list. All
 * state lives in public mutable fields of the shared singleton, with no locking around updates.
 */
package app.ads2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import adapter.core.AnalyticsHelper;
import adapter.core.Analytics;
import adapter.core.AdSdkLogger;
import adapter.core.LtvTracker;

import app.ads.AdConfig;
import app.analytics2.AdjustBridge;

import adapter.sdk.AdSdkCore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KeywordManager {
  public static volatile KeywordManager instance;

  /**
   * Double-checked locking on the volatile instance field.
   */
  public static KeywordManager getInstance() {
    if (instance == null) {
      synchronized (KeywordManager.class) {
        if (instance == null) {
          instance = new KeywordManager();
        }
      }
    }
    return instance;
  }

  public String channel = null;
  public String campaign = null;
  public boolean deepUser = false;
  public int dailyLevel = 0;
  /**
   * Set even when no JSON was stored, so later load calls do nothing and the defaults stay in
   * place.
   */
  public boolean loaded = false;

  public void load(Context context) {
    if (loaded) {
      return;
    }
    // Same preference file that saveKeywords and checkNewDay use.
    SharedPreferences prefs = context.getSharedPreferences("PrilaRen_keywords_and_user_properties", Context.MODE_PRIVATE);
    loadKeywords(prefs);

    loaded = true;
  }

  public final void loadKeywords(SharedPreferences prefs) {
    String json = prefs.getString("keywords_json", null);
    if (TextUtils.isEmpty(json)) {
      return;
    }
    AdSdkLogger.logDebug("Applovin Keywords Initialize:" + json);
    try {
      // Each key is optional. A bad value throws at that key and keeps the fields already
      // assigned: with daily_level "x", channel and campaign are set but dailyLevel and deepUser
      // keep their old values.
      JSONObject keywords = new JSONObject(json);
      if (keywords.has("channel")) {
        this.channel = keywords.getString("channel");
      }
      if (keywords.has("campaign")) {
        this.campaign = keywords.getString("campaign");
      }
      if (keywords.has("daily_level")) {
        this.dailyLevel = keywords.getInt("daily_level");
      }
      if (keywords.has("deep_user")) {
        this.deepUser = keywords.getBoolean("deep_user");
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  public void setDailyLevel(int dailyLevel) {
    // An unchanged value skips the preference write.
    if (dailyLevel == this.dailyLevel) {
      return;
    }
    this.dailyLevel = dailyLevel;
    saveKeywords();
  }

  public void setDeepUser(boolean deepUser) {
    if (this.deepUser == deepUser) {
      return;
    }
    this.deepUser = deepUser;
    saveKeywords();
  }

  public final void saveKeywords() {
    // Without a context the new value stays in memory only and is lost on restart.
    Context context = AdSdkCore.getInstance().getContext();
    if (context == null) {
      return;
    }
    try {
      JSONObject json = new JSONObject();
      // org.json drops a key whose value is null, so a null channel is simply absent on the next
      // load and the field stays null.
      json.put("channel", this.channel);
      json.put("campaign", this.campaign);
      json.put("daily_level", this.dailyLevel);
      json.put("deep_user", this.deepUser);
      String msg = json.toString();
      context.getSharedPreferences("PrilaRen_keywords_and_user_properties", Context.MODE_PRIVATE)
          .edit().putString("keywords_json", msg).apply();
      AdSdkLogger.logDebug("Applovin Keywords Changing:" + msg);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  // Replaces every character outside [a-zA-Z0-9] with '_'.
  public final String sanitize(String value) {
    // Null and "" are returned as they are. For example, "fb-ads 2" becomes "fb_ads_2", and any
    // non-ASCII letter becomes '_'.
    if (TextUtils.isEmpty(value)) {
      return value;
    }
    char[] chars = new char[value.length()];
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      if (ch >= 'a' && ch <= 'z') {
        chars[i] = ch;
      } else if (ch >= 'A' && ch <= 'Z') {
        chars[i] = ch;
      } else if (ch >= '0' && ch <= '9') {
        chars[i] = ch;
      } else {
        chars[i] = '_';
      }
    }
    return new String(chars);
  }

  public String getCampaign() {
    return sanitize(this.campaign);
  }

  public String getChannel() {
    return sanitize(this.channel);
  }

  public void sendAdjustId() {
    String adjustId = AdjustBridge.getInstance().getAdid();
    if (TextUtils.isEmpty(adjustId)) {
      return;
    }
    Analytics.getInstance().setUserProperty("adjust_id", adjustId);
    AdSdkLogger.logDebug("Setting Analytics User Property:adjust_id," + adjustId);
  }

  /**
   * Passed through as given, with no empty check, unlike sendAdjustId.
   */
  public void sendLtvValue(String ltvValue) {
    Analytics.getInstance().setUserProperty("lt_ad_value", ltvValue);
    AdSdkLogger.logDebug("Setting Analytics User Property:lt_ad_value," + ltvValue);
  }

  public List getKeywords() {
    Context context = AdSdkCore.getInstance().getContext();
    if (context == null) {
      return null;
    }
    // Any mediation type other than 0 yields null instead of a list.
    if (AdSdkCore.getInstance().getMediationType(context) != 0) {
      return null;
    }
    // The order matters: checkNewDay may reset dailyLevel to 0 before buildKeywords reads it.
    updateCampaign();
    return buildKeywords(context, checkNewDay(context));
  }

  public final void updateCampaign() {
    String uacCampaign = AdConfig.getUacCampaign();
    String newChannel = null;
    String newCampaign = null;
    // A real UAC campaign wins and forces channel "google". Otherwise attribution network and
    // campaign are used if either is non-empty. If neither applies, both become "unknown".
    if (TextUtils.isEmpty(uacCampaign) || TextUtils.equals(uacCampaign, "default_campaign")) {
      if (!TextUtils.isEmpty(AdjustBridge.getInstance().getNetwork()) || !TextUtils.isEmpty(AdjustBridge.getInstance().getCampaign())) {
        newChannel = AdjustBridge.getInstance().getNetwork();
        newCampaign = AdjustBridge.getInstance().getCampaign();
      }
    } else {
      newChannel = "google";
      newCampaign = uacCampaign;
    }
    // The comparison is on the normalized values, so a stored "unknown"/"unknown" pair with no
    // source data causes no write.
    if (TextUtils.equals(orUnknown(newChannel), this.channel) && TextUtils.equals(orUnknown(newCampaign), this.campaign)) {
      return;
    }
    this.channel = orUnknown(newChannel);
    this.campaign = orUnknown(newCampaign);
    saveKeywords();
  }

  // Returns true on the first call of a new day and resets the daily level then.
  public final boolean checkNewDay(Context context) {
    SharedPreferences sharedPreferences = context.getSharedPreferences("PrilaRen_keywords_and_user_properties",
        Context.MODE_PRIVATE);
    long lastLoadDay = sharedPreferences.getLong("last_load_timestamp", 0);
    // Whole days since the epoch in UTC: 86,400,000 ms gives day 1, so the day changes at UTC
    // midnight, not local midnight.
    long today = (System.currentTimeMillis() / 1000 / 60 / 60 / 24);
    // On the first run the stored default 0 differs from today, so that call counts as a new day.
    if (lastLoadDay == today) {
      return false;
    }
    // This only persists if the level was nonzero, because setDailyLevel skips equal values.
    setDailyLevel(0);
    sharedPreferences.edit().putLong("last_load_timestamp", today).apply();
    return true;
  }

  public final List buildKeywords(Context context, boolean firstLoadToday) {
    List<String> curKeywords = AdConfig.getKeywords();

    if (hasFlag(4)) {
      String keyword = "unknown";
      // Right after a new day's reset, level 0 gives "101:1". Later calls with level 0 give
      // "101:0". Levels other than 0 to 2 give "101:unknown".
      switch (dailyLevel) {
        case 0:
          keyword = firstLoadToday ? "1" : "0";
          break;
        case 1:
          keyword = "1";
          break;
        case 2:
          keyword = "2";
          break;
      }
      curKeywords.add("101:" + keyword);
    }
    if (deepUser && hasFlag(8)) {
      curKeywords.add("102:1");
    }
    // A negative installed-days count fails isWithinDailyLimit, so no 103 keyword is added.
    if (hasFlag(32) && isWithinDailyLimit()) {
      curKeywords.add("103:1");
    }
    if (hasFlag(16)) {
      double ltv = LtvTracker.getLtv();
      double mediumLtvThreshold = AdConfig.getLtvMediumThreshold();
      double highLtvThreshold = AdConfig.getLtvHighThreshold();
      if (mediumLtvThreshold >= highLtvThreshold) {
        AdSdkLogger.logError("High ltv should be bigger than medium ltv");
      } else {
        // With medium 0.5 and high 2.0, ltv 0.3 gives 1, 0.5 or 1.2 gives 2, and 2.0 gives 3. If
        // the thresholds are misordered, no 104 keyword is added at all.
        curKeywords.add("104:" + (ltv < mediumLtvThreshold ? 1 : ltv < highLtvThreshold ? 2 : 3));
      }
    }
    AdSdkLogger.logDebug("ApplovinKeywords:" + curKeywords);
    return curKeywords;
  }

  public final boolean isWithinDailyLimit() {
    int curDay = AnalyticsHelper.getInstalledDays();
    if (curDay < 0) {
      return false;
    }
    return curDay <= AdConfig.getDaysOfNewUser();
  }

  // The configured keyword type is a bit mask of enabled keywords.
  public final boolean hasFlag(int which) {
    // Each bit is tested on its own: type 20 (16+4) enables the 101 and 104 keywords but not 102
    // or 103.
    return (AdConfig.getKeywordType() & which) == which;
  }

  public final String orUnknown(String value) {
    // Null and "" both map to "unknown".
    return TextUtils.isEmpty(value) ? "unknown" : value;
  }
}
