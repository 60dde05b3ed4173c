/*
 * Implements each typed getter of UnifiedMediationParams by passing this map-backed retriever and
 * the key to a matching static method of b_2. Every typed lookup on the stored data therefore goes
 * through that one helper.
 */
package io.bidmachine.unified;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.utils.data.MapDataRetriever;

import xd.b_2;

/**
 * The stored data and its storage come from MapDataRetriever; this class adds only the forwarding
 * getters.
 */
public class AdObjectMediationParams extends MapDataRetriever implements UnifiedMediationParams {

    @Override
    public boolean getBoolean(@NonNull Object key) {
        return b_2.a(this, key);
    }

    @Nullable
    @Override
    public Boolean getBooleanOrNull(@NonNull Object key) {
        return b_2.b(this, key);
    }

    @Override
    public double getDouble(@NonNull Object key) {
        return b_2.c(this, key);
    }

    @Nullable
    @Override
    public Double getDoubleOrNull(@NonNull Object key) {
        return b_2.d(this, key);
    }

    @Override
    public float getFloat(@NonNull Object key) {
        return b_2.e(this, key);
    }

    @Nullable
    @Override
    public Float getFloatOrNull(@NonNull Object key) {
        return b_2.f(this, key);
    }

    @Override
    public int getInteger(@NonNull Object key) {
        return b_2.g(this, key);
    }

    @Nullable
    @Override
    public Integer getIntegerOrNull(@NonNull Object key) {
        return b_2.h(this, key);
    }

    @Nullable
    @Override
    public Object getObjectOrNull(@NonNull Object key) {
        return b_2.i(this, key);
    }

    @Nullable
    @Override
    public Object getOrNull(@NonNull Object key) throws Exception {
        // getOrNull is the only getter here that declares a checked exception, so callers of it
        // must handle Exception.
        return b_2.j(this, key);
    }

    @Nullable
    @Override
    public String getStringOrNull(@NonNull Object key) {
        return b_2.k(this, key);
    }
}
