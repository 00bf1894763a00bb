package m0

/**
 * Extra values handed to a view-model factory along with the class it is asked for.
 */
abstract class CreationExtras {
  private val map: MutableMap<Key<*>, Any?> = mutableMapOf()

  fun map(): MutableMap<Key<*>, Any?> = map

  /** Key of one extra value. */
  interface Key<T>

  /** No extras. */
  object Empty : CreationExtras()
}
