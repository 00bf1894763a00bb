/*
 * Collects view-model initializers, each paired with its Java class, and builds one factory from
 * all of them.
 */
package m0

import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2
import kotlin.reflect.KClass

class InitializerViewModelFactoryBuilder() {
  private val initializers = mutableListOf<ViewModelInitializer<*>>()
  
  fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: CreationExtras.() -> T) {
    initializers += ViewModelInitializer(clazz.java, initializer)
  }
  
  /**
   * The list is copied into an array here, so initializers added after build never reach the
   * returned factory.
   */
  fun build(): c0_2.b_2 = InitializerViewModelFactory(*initializers.toTypedArray())
}
