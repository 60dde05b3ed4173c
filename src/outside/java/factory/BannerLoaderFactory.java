/*
 * Builds a new BannerLoader on each get call from a context and two TimeSource values fetched
 * fresh from their providers. Nothing is cached between calls.
 */
package factory;

import android.content.Context;

import inject.InstanceFactory;
import provider.ValueProvider;
import time.TimeSource;

public final class BannerLoaderFactory implements InstanceFactory<BannerLoader> {
    private final ValueProvider<Context> contextProvider;
    private final ValueProvider<TimeSource> firstProvider;
    private final ValueProvider<TimeSource> secondProvider;

    public BannerLoaderFactory(ValueProvider<Context> contextProvider, ValueProvider<TimeSource> firstProvider, ValueProvider<TimeSource> secondProvider) {
        this.contextProvider = contextProvider;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    public static BannerLoaderFactory create(ValueProvider<Context> contextProvider, ValueProvider<TimeSource> firstProvider, ValueProvider<TimeSource> secondProvider) {
        return new BannerLoaderFactory(contextProvider, firstProvider, secondProvider);
    }

    /**
     * The first and second sources reach the BannerLoader constructor in that order, so swapping
     * the providers swaps their positions there.
     */
    public static BannerLoader newInstance(Context context, TimeSource first, TimeSource second) {
        return new BannerLoader(context, first, second);
    }

    @Override
    public BannerLoader get() {
        // Each provider is asked once per call, in the order context, first, second.
        return newInstance(this.contextProvider.get(), this.firstProvider.get(), this.secondProvider.get());
    }
}
