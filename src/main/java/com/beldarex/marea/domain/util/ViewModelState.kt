/*
 * Sealed view-model states: idle, loading, success with untyped data, or error with a message and
 * an optional exception.
 */
package com.beldarex.marea.domain.util

sealed class ViewModelState {
    object None : ViewModelState()
    object Loading : ViewModelState()
    data class Success(val data: Any) : ViewModelState()
    data class Error(val error: String, val exception: Exception?) : ViewModelState()
}
