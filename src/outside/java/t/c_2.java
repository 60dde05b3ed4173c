/*
 * Declares a listener extending h_2.b_2 with eighteen callbacks, each taking the h_2 source first,
 * plus a shared no-op instance b whose every method forwards to an empty static helper in c_3. The
 * nested d_2 is a one-method factory from a source to a listener. Its default b always returns the
 * no-op instance, whatever the source. a_2 and b_2 are private-constructor holders whose single
 * instances are exposed as constants named a.
 */
package t;

import android.graphics.Bitmap;

import d0.h_2;
import d0.l_2;
import d0.p_2;

import x.i;

public interface c_2 extends h_2.b_2 {
    /**
     * Holds the single instance of the nested b_2 declared below, which hides any b_2 inherited
     * from h_2.b_2.
     */
    b_2 a = b_2.a;

    // No-op instance: every callback forwards to the empty defaults in c_3.
    c_2 b = new c_2() {
        @Override
        public void a(h_2 source, d0.e_2 value) {
            // Helper letters do not match method letters (a calls j, f calls c), so pair them by
            // parameter types when editing.
            c_2.c_3.j(this, source, value);
        }

        @Override
        public void b(h_2 source, p_2 value) {
            c_2.c_3.l(this, source, value);
        }

        @Override
        public void c(h_2 source) {
            c_2.c_3.i(this, source);
        }

        @Override
        public void d(h_2 source) {
            c_2.c_3.k(this, source);
        }

        @Override
        public void e(h_2 source) {
            c_2.c_3.n(this, source);
        }

        @Override
        public void f(h_2 source, i handler, l_2 config, x.h_2 output) {
            c_2.c_3.c(this, source, handler, config, output);
        }

        @Override
        public void g(h_2 source, v.i handler, l_2 config, v.g_2 output) {
            c_2.c_3.a(this, source, handler, config, output);
        }

        @Override
        public void h(h_2 source, e0.h_2 value) {
            c_2.c_3.m(this, source, value);
        }

        @Override
        public void i(h_2 source, Bitmap bitmap) {
            c_2.c_3.o(this, source, bitmap);
        }

        @Override
        public void j(h_2 source, Object value) {
            c_2.c_3.g(this, source, value);
        }

        @Override
        public void k(h_2 source, String text) {
            c_2.c_3.e(this, source, text);
        }

        @Override
        public void l(h_2 source, v.i handler, l_2 config) {
            c_2.c_3.b(this, source, handler, config);
        }

        @Override
        public void m(h_2 source, Object value) {
            c_2.c_3.h(this, source, value);
        }

        @Override
        public void n(h_2 source, i handler, l_2 config) {
            c_2.c_3.d(this, source, handler, config);
        }

        @Override
        public void o(h_2 source, Bitmap bitmap) {
            c_2.c_3.p(this, source, bitmap);
        }

        @Override
        public void p(h_2 source, g0.b_2 value) {
            c_2.c_3.r(this, source, value);
        }

        @Override
        public void q(h_2 source, Object value) {
            c_2.c_3.f(this, source, value);
        }

        @Override
        public void r(h_2 source, g0.b_2 value) {
            c_2.c_3.q(this, source, value);
        }
    };

    @Override
    void a(h_2 source, d0.e_2 value);

    @Override
    void b(h_2 source, p_2 value);

    @Override
    void c(h_2 source);

    @Override
    void d(h_2 source);

    void e(h_2 source);

    /**
     * f and g differ in the packages of their handler and output types (x against v); n and l are
     * the matching forms without an output argument.
     */
    void f(h_2 source, i handler, l_2 config, x.h_2 output);

    void g(h_2 source, v.i handler, l_2 config, v.g_2 output);

    void h(h_2 source, e0.h_2 value);

    /**
     * Several callbacks have the same shape (i and o take a Bitmap, p and r a g0.b_2, j, m and q
     * an Object) and are told apart only by name.
     */
    void i(h_2 source, Bitmap bitmap);

    void j(h_2 source, Object value);

    void k(h_2 source, String text);

    void l(h_2 source, v.i handler, l_2 config);

    void m(h_2 source, Object value);

    void n(h_2 source, i handler, l_2 config);

    void o(h_2 source, Bitmap bitmap);

    void p(h_2 source, g0.b_2 value);

    void q(h_2 source, Object value);

    void r(h_2 source, g0.b_2 value);

    interface d_2 {
        a_2 a = a_2.a;
        /**
         * Inside d_2, b_2 refers to d_2.b_2, so this default factory ignores its argument and
         * yields c_2.b.
         */
        d_2 b = b_2::b;

        c_2 a(h_2 source);

        /**
         * Has no members beyond its one instance, reachable only through d_2.a.
         */
        final class a_2 {
            static final a_2 a = new a_2();

            private a_2() {}
        }

        abstract class b_2 {
            /**
             * The source is unused; every call returns the same shared no-op listener.
             */
            private static c_2 a(h_2 source) {
                return c_2.b;
            }

            public static final c_2 b(h_2 source) {
                return a(source);
            }
        }
    }

    final class b_2 {
        static final b_2 a = new b_2();

        private b_2() {}
    }

    // Empty default implementations used by the no-op instance.
    abstract class c_3 {
        public static void a(c_2 listener, h_2 source, v.i handler, l_2 config, v.g_2 output) {}

        public static void b(c_2 listener, h_2 source, v.i handler, l_2 config) {}

        public static void c(c_2 listener, h_2 source, i handler, l_2 config, x.h_2 output) {}

        public static void d(c_2 listener, h_2 source, i handler, l_2 config) {}

        public static void e(c_2 listener, h_2 source, String text) {}

        public static void f(c_2 listener, h_2 source, Object value) {}

        public static void g(c_2 listener, h_2 source, Object value) {}

        public static void h(c_2 listener, h_2 source, Object value) {}

        public static void i(c_2 listener, h_2 source) {}

        public static void j(c_2 listener, h_2 source, d0.e_2 value) {}

        public static void k(c_2 listener, h_2 source) {}

        public static void l(c_2 listener, h_2 source, p_2 value) {}

        public static void m(c_2 listener, h_2 source, e0.h_2 value) {}

        public static void n(c_2 listener, h_2 source) {}

        public static void o(c_2 listener, h_2 source, Bitmap bitmap) {}

        public static void p(c_2 listener, h_2 source, Bitmap bitmap) {}

        public static void q(c_2 listener, h_2 source, g0.b_2 value) {}

        public static void r(c_2 listener, h_2 source, g0.b_2 value) {}
    }
}
