// Stand-in for Adjust's attribution: the fields its callers read.
package com.adjust.sdk;

/**
 * Only three fields here, while Adjust's attribution also carries tracker, adgroup and creative.
 */
public class AdjustAttribution {

    public String adid;
    public String network;
    public String campaign;
}
