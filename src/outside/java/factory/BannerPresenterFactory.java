/*
 * Creates a new BannerPresenter on each get call from a context and a BannerLoader, both fetched
 * from their providers.
 */
package factory;

import android.content.Context;

import inject.InstanceFactory;
import provider.ValueProvider;

public final class BannerPresenterFactory implements InstanceFactory<BannerPresenter> {
    private final ValueProvider<Context> contextProvider;
    private final ValueProvider<BannerLoader> bannerLoaderProvider;

    public BannerPresenterFactory(ValueProvider<Context> contextProvider, ValueProvider<BannerLoader> bannerLoaderProvider) {
        this.contextProvider = contextProvider;
        this.bannerLoaderProvider = bannerLoaderProvider;
    }

    public static BannerPresenterFactory create(ValueProvider<Context> contextProvider, ValueProvider<BannerLoader> bannerLoaderProvider) {
        return new BannerPresenterFactory(contextProvider, bannerLoaderProvider);
    }

    /**
     * bannerLoader is typed Object and cast, so an argument of any other type throws
     * ClassCastException here; null passes the cast.
     */
    public static BannerPresenter newInstance(Context context, Object bannerLoader) {
        return new BannerPresenter(context, (BannerLoader) bannerLoader);
    }

    @Override
    public BannerPresenter get() {
        return newInstance(this.contextProvider.get(), this.bannerLoaderProvider.get());
    }
}
