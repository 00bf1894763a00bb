/*
 * Runs every initializer whose class equals the requested class and keeps the last result, so with
 * duplicate entries the last one wins. With no match the fold stays null and create throws
 * IllegalArgumentException.
 */
package m0

import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2

class InitializerViewModelFactory(
  private vararg val initializers: ViewModelInitializer<*>
) : c0_2.b_2 {
  override fun <T : ViewModel> create(
    modelClass: Class<T>,
    extras: CreationExtras
  ): T {
    @Suppress("UNCHECKED_CAST")
    return initializers.fold<ViewModelInitializer<*>, ViewModel?>(null) { viewModel, initializer ->
      if (initializer.clazz == modelClass) {
        initializer.initializer(extras) as? ViewModel
      } else {
        viewModel
      }
    } as? T ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
  }
}
