// Stand-in for the AppLovin MAX SDK configuration (com.applovin.sdk.AppLovinSdkConfiguration):
// the country is the one the SDK read at initialization (the device locale), and the consent
// geography follows it (GDPR for EEA, UK and Swiss countries, OTHER for any other, UNKNOWN if none).
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;

public class AppLovinSdkConfiguration {

    public enum ConsentFlowUserGeography { UNKNOWN, GDPR, OTHER }

    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    private static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY",
            "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL",
            "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        if (countryCode == null || countryCode.isEmpty()) {
            return ConsentFlowUserGeography.UNKNOWN;
        }
        return inGdprRegion(countryCode) ? ConsentFlowUserGeography.GDPR : ConsentFlowUserGeography.OTHER;
    }

    /** Stand-ins' region check (the UMP stand-in answers by it too). */
    public static boolean inGdprRegion(String countryCode) {
        return GDPR_COUNTRIES.contains(countryCode.toUpperCase());
    }

    public ConsentDialogState getConsentDialogState() {
        switch (getConsentFlowUserGeography()) {
            case GDPR: return ConsentDialogState.APPLIES;
            case OTHER: return ConsentDialogState.DOES_NOT_APPLY;
            default: return ConsentDialogState.UNKNOWN;
        }
    }
}
