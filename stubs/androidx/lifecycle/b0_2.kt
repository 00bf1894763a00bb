// Stand-in: the first commit's shortened name of lifecycle's ViewModel.
package androidx.lifecycle

typealias b0_2 = ViewModel
