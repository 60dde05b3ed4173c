/*
 * Adds banner-only collapse and expand notifications to the shared ad event listener for the app.
 */
package app.banner;

import adapter.core.AdEventListener;

public abstract class AdBannerCallback extends AdEventListener {

    /**
     * adview 折叠事件
     */
    public abstract void onAdCollapsed();

    /**
     * adview 展开事件
     */
    public abstract void onAdExpanded();


}
