package com.yandex.div.core.dagger

import android.content.Context
import qc.g_2

object i {

    /**
     * Each call builds a new g_2, and nothing is cached.
     */
    @JvmStatic
    fun b(cpuUsageHistogramReporter: fc.b_2) = g_2(cpuUsageHistogramReporter)

    // Always yields null: no provider is supplied here.
    @JvmStatic
    fun a(context: Context, factory: ja.a_2?) : ja.b_2? = null
}
