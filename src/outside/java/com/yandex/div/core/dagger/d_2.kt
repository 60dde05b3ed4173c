/*
 * Forwards the histogram reporter delegate to e_2.a and returns its result.
 */
package com.yandex.div.core.dagger

internal object d_2 {

    fun a(histogramReporterDelegate: hc.b_2): hc.a_2 {
        return e_2.a(histogramReporterDelegate)
    }
}
