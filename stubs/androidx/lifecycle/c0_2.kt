// Stand-in: the shortened name of lifecycle's ViewModelProvider that m0 uses; b_2 is its Factory
// in the form that takes creation extras.
package androidx.lifecycle

import m0.CreationExtras

class c0_2 {
  interface b_2 : ViewModelProvider.Factory {
    fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T

    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, CreationExtras.Empty)
  }
}
