/*
 * Re-exposes six static conversions of c_2 (int, long, double and float inputs) under the same
 * names, each delegating unchanged to its c_2 counterpart and returning whatever c_2 returns.
 */
package sf;

public abstract class a_2 extends c_2 {
    public static int a(int value) {
        return c_2.a(value);
    }

    public static int b(long value) {
        return c_2.b(value);
    }

    public static int c(double value) {
        return c_2.c(value);
    }

    public static int d(float value) {
        return c_2.d(value);
    }

    public static long e(double value) {
        return c_2.e(value);
    }

    public static long f(float value) {
        return c_2.f(value);
    }
}
