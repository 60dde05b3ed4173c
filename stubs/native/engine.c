/*
 * Stand-in for the game engine's native library (libblock99.so), which is not in the repo.
 * It answers the `native` methods that AdProvider, OpenAd and SugarAds declare:
 *  - each callback the ad code sends to the engine prints one line naming itself to stdout
 *    ("engine: <name>") and flushes;
 *  - the queries answer plainly: isRewardAd(type) is true for ad type 1 (0 is an interstitial),
 *    isAdEnabled is true (ads are on) and canShowOpenAd is 0 (OpenAdRestriction.OpenAdPass, no
 *    restriction) unless the start set other answers (start.Start.setEngineAnswers), and
 *    getInstalledDays is 0 (installed today).
 */
#include <jni.h>
#include <stdio.h>

static jboolean adEnabled = JNI_TRUE;
static jint openAdRestriction = 0;

/* Not the engine's: the start sets what isAdEnabled and canShowOpenAd answer. */
JNIEXPORT void JNICALL Java_start_Start_setEngineAnswers(JNIEnv *env, jclass cls, jboolean adsOn, jint restriction) {
    adEnabled = adsOn;
    openAdRestriction = restriction;
}

static void callback(const char *name) {
    printf("engine: %s\n", name);
    fflush(stdout);
}

JNIEXPORT jboolean JNICALL Java_com_teltano_ad_AdProvider_isRewardAd(JNIEnv *env, jclass cls, jint adType) {
    return adType == 1 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_teltano_ad_AdProvider_onRewardAdStarted(JNIEnv *env, jclass cls) {
    callback("onRewardAdStarted");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_AdProvider_onRewardAdShowing(JNIEnv *env, jclass cls) {
    callback("onRewardAdShowing");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_AdProvider_onRewardAdCompleted(JNIEnv *env, jclass cls) {
    callback("onRewardAdCompleted");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_AdProvider_onRewardAdClosed(JNIEnv *env, jclass cls) {
    callback("onRewardAdClosed");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_AdProvider_onRewardAdFailed(JNIEnv *env, jclass cls) {
    callback("onRewardAdFailed");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_AdProvider_onInterstitialClosed(JNIEnv *env, jclass cls) {
    callback("onInterstitialClosed");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_AdProvider_onInterstitialShowing(JNIEnv *env, jclass cls) {
    callback("onInterstitialShowing");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_OpenAd_onOpenAdClosed(JNIEnv *env, jclass cls) {
    callback("onOpenAdClosed");
}

JNIEXPORT void JNICALL Java_com_teltano_ad_OpenAd_onOpenAdShowing(JNIEnv *env, jclass cls) {
    callback("onOpenAdShowing");
}

JNIEXPORT jint JNICALL Java_com_teltano_ad_SugarAds_canShowOpenAd(JNIEnv *env, jclass cls) {
    return openAdRestriction;
}

JNIEXPORT jint JNICALL Java_com_teltano_ad_SugarAds_getInstalledDays(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_teltano_ad_SugarAds_isAdEnabled(JNIEnv *env, jclass cls) {
    return adEnabled;
}
