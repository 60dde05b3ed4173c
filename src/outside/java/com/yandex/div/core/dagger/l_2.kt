/*
 * Holds one md.b_2 value, and the companion builds instances from md.b_2.b factories.
 */
package com.yandex.div.core.dagger

class l_2(private val a: md.b_2) {

  fun b(): md.b_2 = a

  companion object a_2 {

    @JvmStatic
    fun a(): l_2 = l_2(md.b_2.b.a())

    @JvmStatic
    fun b(value: Any): l_2 = l_2(md.b_2.b.b(value))

    /**
     * Null takes the a() path, and any non-null value goes through b(value).
     */
    fun c(value: Any?): l_2 = if (value != null) b(value) else a()
  }
}
