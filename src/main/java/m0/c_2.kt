package m0

import androidx.lifecycle.ViewModel
import androidx.lifecycle.c0_2
import kotlin.reflect.KClass

class c_2() {
  private val initializers = mutableListOf<f_2<*>>()
  
  fun <T : ViewModel> a(clazz: KClass<T>, initializer: a_2.() -> T) {
    initializers += f_2(clazz.java, initializer)
  }
  
  /**
   * Takes a snapshot, so initializers added later never reach this factory.
   */
  fun b(): c0_2.b_2 = b_2(*initializers.toTypedArray())
}
