package m0

import androidx.lifecycle.b0_2
import androidx.lifecycle.c0_2

class b_2(
  private vararg val initializers: f_2<*>
) : c0_2.b_2 {
  override fun <T : b0_2> b(
    modelClass: Class<T>,
    extras: a_2
  ): T {
    @Suppress("UNCHECKED_CAST")
    return initializers.fold<f_2<*>, b0_2?>(null) { viewModel, initializer ->
      if (initializer.clazz == modelClass) {
        initializer.initializer(extras) as? b0_2
      } else {
        viewModel
      }
    } as? T ?: throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
  }
}
