package m0

/**
 * A simple, mutable [CreationExtras] implementation which holds a map of the elements.
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
  init {
    // Entries are copied once; later changes to initialExtras are not seen here.
    map().putAll(initialExtras.map())
  }
  
  fun <T> set(key: CreationExtras.Key<T>, value: T) {
    map()[key] = value
  }
}
