package m0

import androidx.lifecycle.ViewModel

/**
 * Looked up by exact class equality, so a subclass needs its own entry.
 */
class f_2<T : ViewModel>(
  val clazz: Class<T>,
  val initializer: a_2.() -> T
)
