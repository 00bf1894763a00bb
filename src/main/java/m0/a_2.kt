package m0

/**
 * Extra values handed to a view-model factory along with the class it is asked for.
 */
abstract class a_2 {
  private val map: MutableMap<b_2<*>, Any?> = mutableMapOf()

  fun a(): MutableMap<b_2<*>, Any?> = map

  /** Key of one extra value. */
  interface b_2<T>

  /** No extras. */
  object a_3 : a_2()
}
