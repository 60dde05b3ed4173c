/*
 * Adds no members to AdEventListener; setListener on the interstitial controller takes this type.
 */
package interstitial;

import adapter.core.AdEventListener;

public abstract class InterstitialListener extends AdEventListener {
}
