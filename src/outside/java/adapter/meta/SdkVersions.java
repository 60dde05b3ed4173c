/*
 * Turns the Yandex mobile ads library version string and a fixed adapter version string into
 * VersionInfo objects. Both go through one parser that keeps the first three dot-separated
 * numbers.
 */
package adapter.meta;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.VersionInfo;
import com.yandex.mobile.ads.common.MobileAds;

import java.util.ArrayList;

import kotlin.text.StringsKt;

/**
 * Resolves SDK and adapter version information.
 */
public final class SdkVersions {

    /**
     * Returns Yandex SDK version.
     */
    @NonNull
    public static VersionInfo getSdkVersion() {
        String sdkVersionStr = MobileAds.getLibraryVersion();
        // A null library version is treated as empty, which parses to 0.0.0 because it yields
        // fewer than three parts.
        if (sdkVersionStr == null) {
            sdkVersionStr = "";
        }

        return parseVersion(sdkVersionStr);
    }

    /**
     * Returns adapter version.
     */
    @NonNull
    public static VersionInfo getAdapterVersion() {
        String adapterVersionStr = "7.5.0.0";
        return parseVersion(adapterVersionStr);
    }

    /**
     * Parses a version string (major.minor.patch); parts that are not numbers count as 0.
     */
    @NonNull
    private static VersionInfo parseVersion(@NonNull String version) {
        // The split uses "." as a literal delimiter rather than a regex, with no limit on the
        // number of parts.
        String[] parts = StringsKt
                .split(version, new String[]{"."}, false, 0)
                .toArray(new String[0]);

        ArrayList<Object> numericParts = new ArrayList<>(parts.length);
        for (String p : parts) {
            int value = 0;
            try {
                // A part that is not a number counts as 0; for example, "6.1.0-beta" gives 6, 1,
                // 0.
                value = Integer.parseInt(p);
            } catch (NumberFormatException ignored) {}
            numericParts.add(value);
        }

        // Versions with fewer than three parts, such as "6.1", give 0.0.0 rather than a partial
        // result.
        if (numericParts.size() >= 3) {
            return new VersionInfo(
                    ((Number) numericParts.get(0)).intValue(),
                    ((Number) numericParts.get(1)).intValue(),
                    ((Number) numericParts.get(2)).intValue()
            );
        }

        return new VersionInfo(0, 0, 0);
    }
}
