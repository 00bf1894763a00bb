package m0

import androidx.lifecycle.b0_2

/**
 * Looked up by exact class equality, so a subclass needs its own entry.
 */
class f_2<T : b0_2>(
  val clazz: Class<T>,
  val initializer: a_2.() -> T
)
