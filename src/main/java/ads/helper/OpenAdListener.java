/*
 * Abstract listener type for app-open ad events that adds no members to AdEventListener.
 */
package ads.helper;

import adapter.core.AdEventListener;

public abstract class OpenAdListener extends AdEventListener {
}
