/*
 * Loads every land with its images and points from the database and exposes the outcome as a
 * StateFlow. The state starts as Loading, so a collector shows progress before any load has run.
 */
package com.beldarex.marea.ui.land.list

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beldarex.marea.data.model.AppDatabase
import com.beldarex.marea.domain.util.ViewModelState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LandListViewModel @Inject constructor(
	private val database: AppDatabase
) : ViewModel() {
	private val _landsState = MutableStateFlow<ViewModelState>(ViewModelState.Loading)
	val landsState: StateFlow<ViewModelState> = _landsState.asStateFlow()
	
	/**
	 * Runs on the IO dispatcher; each call emits Loading, then Success with the full list or Error
	 * carrying the exception, with "Unknown error" when it has no message.
	 */
	fun loadLands(): Job = viewModelScope.launch(Dispatchers.IO) {
		_landsState.emit(ViewModelState.Loading)
		
		try {
			val lands = database.landWithImagesAndPointsDao().getAll()
			_landsState.emit(ViewModelState.Success(lands))
		} catch (e: Exception) {
			e.printStackTrace()
			_landsState.emit(ViewModelState.Error(e.message ?: "Unknown error", e))
		}
	}
}
