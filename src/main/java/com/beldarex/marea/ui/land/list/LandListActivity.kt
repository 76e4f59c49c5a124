/*
 * Lists saved lands so the user can pick one and return it to the calling activity. onCreate
 * builds the adapter with the stored units setting, starts collecting the view model's state while
 * the activity is at least started, and then asks for a load. Each state toggles the progress
 * view; success also replaces the adapter's list and an error shows its text as a toast. A tap
 * returns the land's id as the result and closes the screen.
 */
package com.beldarex.marea.ui.land.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import com.beldarex.marea.data.model.LandWithImagesAndPoints
import com.beldarex.marea.data.storage.Settings
import com.beldarex.marea.databinding.ActivityLandListBinding
import com.beldarex.marea.domain.util.EXTRA_LAND_ID
import com.beldarex.marea.domain.util.KEY_UNITS
import com.beldarex.marea.domain.util.ViewModelState
import com.beldarex.marea.domain.util.showToast
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class LandListActivity : Hilt_LandListActivity() {
	private lateinit var binding: ActivityLandListBinding

	@Inject lateinit var settings: Settings
	
	private val viewModel: LandListViewModel by viewModels()
	private lateinit var adapter: LandsAdapter
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		binding = ActivityLandListBinding.inflate(layoutInflater)
		setContentView(binding.root)
		
		// initViews must run first: the state collector sets adapter.lands, and adapter is
		// lateinit.
		initViews()
		initViewModel()
		// This runs on every onCreate, so after a rotation the lands are loaded again even though
		// the view model kept its last state.
		viewModel.loadLands()
	}
	
	private fun initViews() {
		// Units are read once, defaulting to 0; a later change to the setting shows only after the
		// activity is recreated.
		adapter = LandsAdapter(this, ::onLandClicked, settings.getInt(KEY_UNITS, 0))
		binding.landsList.adapter = adapter
		binding.landsList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
	}
	
	private fun initViewModel() {
		lifecycleScope.launch {
			// Collection stops below STARTED and restarts on return, and a StateFlow replays its
			// current value, so the latest state is re-applied each time the activity comes back.
			repeatOnLifecycle(Lifecycle.State.STARTED) {
				viewModel.landsState.collect { state ->
					when (state) {
						ViewModelState.None -> {
							showLoading(false)
						}
						is ViewModelState.Success -> {
							showLoading(false)
							adapter.lands = state.data as List<LandWithImagesAndPoints>
						}
						
						ViewModelState.Loading -> {
							showLoading(true)
						}
						
						is ViewModelState.Error -> {
							showLoading(false)
							showToast(state.error)
						}
					}
				}
			}
		}
	}
	
	private fun showLoading(isLoading: Boolean) {
		binding.progressView.visibility = if (isLoading) View.VISIBLE else View.GONE
	}
	
	private fun onLandClicked(land: LandWithImagesAndPoints) {
		val intent = Intent()
		intent.putExtra(EXTRA_LAND_ID, land.land.id)
		// The caller reads the chosen land's id from EXTRA_LAND_ID.
		setResult(Activity.RESULT_OK, intent)
		finish()
	}
}
