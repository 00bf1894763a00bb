package m0

/**
 * A simple, mutable [a_2] implementation which holds a map of the elements.
 */
class d_2(initialExtras: a_2 = a_2.a_3) : a_2() {
  init {
    // Entries are copied once; later changes to initialExtras are not seen here.
    a().putAll(initialExtras.a())
  }
  
  fun <T> b(key: a_2.b_2<T>, value: T) {
    a()[key] = value
  }
}
