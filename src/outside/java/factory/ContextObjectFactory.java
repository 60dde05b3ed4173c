package factory;

import android.content.Context;

import inject.InstanceFactory;
import provider.ValueProvider;

/**
 * Builds a new BannerPresenter on every get(), reading context and loader from their providers at
 * call time.
 */
public final class ContextObjectFactory implements InstanceFactory<BannerPresenter> {
    private final ValueProvider<Context> contextProvider;
    private final ValueProvider<BannerLoader> secondProvider;

    public ContextObjectFactory(ValueProvider<Context> contextProvider, ValueProvider<BannerLoader> secondProvider) {
        this.contextProvider = contextProvider;
        this.secondProvider = secondProvider;
    }

    public static ContextObjectFactory create(ValueProvider<Context> contextProvider, ValueProvider<BannerLoader> secondProvider) {
        return new ContextObjectFactory(contextProvider, secondProvider);
    }

    /**
     * The loader is typed as Object and cast here; passing anything but a BannerLoader throws
     * ClassCastException.
     */
    public static BannerPresenter newInstance(Context context, Object bannerLoader) {
        return new BannerPresenter(context, (BannerLoader) bannerLoader);
    }

    @Override
    public BannerPresenter get() {
        return newInstance(this.contextProvider.get(), this.secondProvider.get());
    }
}
