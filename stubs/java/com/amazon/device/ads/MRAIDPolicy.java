// Stand-in for APS's MRAID policies.
package com.amazon.device.ads;

/**
 * Only CUSTOM here, while the APS MRAIDPolicy enum defines other policies as well.
 */
public enum MRAIDPolicy { CUSTOM }
