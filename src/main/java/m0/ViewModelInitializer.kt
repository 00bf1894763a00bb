/*
 * Pairs a ViewModel class with a lambda building it from CreationExtras.
 */
package m0

import androidx.lifecycle.ViewModel

class ViewModelInitializer<T : ViewModel>(
  val clazz: Class<T>,
  val initializer: CreationExtras.() -> T
)
