package m0

import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2

class b_2(
  private vararg val initializers: f_2<*>
) : c0_2.b_2 {
  override fun <T : ViewModel> b(
    modelClass: Class<T>,
    extras: a_2
  ): T {
    @Suppress("UNCHECKED_CAST")
    return initializers.fold<f_2<*>, ViewModel?>(null) { viewModel, initializer ->
      if (initializer.clazz == modelClass) {
        initializer.initializer(extras) as? ViewModel
      } else {
        viewModel
      }
    } as? T ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
  }
}
