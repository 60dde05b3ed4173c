/*
 * Implements BaseRandom on top of a java.util.Random that subclasses supply through getRandom.
 * Each method delegates to it, and nextSeededInt mixes a fresh nextInt with the seed through
 * RandomBits.seededMix.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends BaseRandom {
    public abstract Random getRandom();

    @Override
    public int nextBoundedInt(int n) {
        return getRandom().nextInt(n);
    }

    @Override
    public long nextLong() {
        return getRandom().nextLong();
    }

    @Override
    public int nextSeededInt(int seed) {
        return RandomBits.seededMix(getRandom().nextInt(), seed);
    }

    @Override
    public int nextInt() {
        return getRandom().nextInt();
    }
}
