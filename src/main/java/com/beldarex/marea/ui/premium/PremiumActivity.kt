/*
 * Shows the premium purchase screen. It lists packages from ProductsHolder, rewrites the button
 * label and description for each package the adapter reports, and asks the view model to buy the
 * adapter's selected package when OK is tapped. Purchase outcomes arrive through
 * viewModel.purchaseState. extraIsFromMap picks the exit path: when it is true the screen simply
 * finishes, setting RESULT_OK on success; otherwise it starts MapsActivity before finishing, on
 * close, back and success alike.
 */
package com.beldarex.marea.ui.premium

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.beldarex.marea.R
import com.beldarex.marea.data.storage.ProductsHolder
import com.beldarex.marea.databinding.ActivityPremiumBinding
import com.beldarex.marea.domain.util.EXTRA_FROM_MAP
import com.beldarex.marea.domain.util.ViewModelState
import com.beldarex.marea.domain.util.showToast
import com.beldarex.marea.ui.map.MapsActivity
import com.revenuecat.purchases.PackageType
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class PremiumActivity : Hilt_PremiumActivity() {

    private lateinit var binding: ActivityPremiumBinding

    internal val viewModel by viewModels<PremiumViewModel>()

    /**
     * Set once in onCreate from the launching intent and read by every exit path.
     */
    var extraIsFromMap = false

    private lateinit var adapter: ProductAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPremiumBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extras bundle or a missing key both give false.
        extraIsFromMap = intent.extras?.getBoolean(EXTRA_FROM_MAP) ?: false

        // Runs on every onCreate, including recreation, before views and observers are set up.
        viewModel.setPremiumIsShown(this)

        initViews()
        initViewModel()
    }

    private fun initViews() {
        binding.closeBtn.setOnClickListener {
            if (!extraIsFromMap) {
                startMapScreen()
            }
            finish()
        }

        binding.productsList.setHasFixedSize(true)

        // The callback changes only the button and description text. For example, a MONTHLY
        // package puts its formatted price into the monthly description, while any type not
        // matched below gets the continue label and an empty description.
        adapter = ProductAdapter { rcPackage ->


            when (rcPackage.packageType) {
                PackageType.LIFETIME -> {
                    binding.okBtn.text = getString(R.string.premium_purchase)
                    binding.descriptionView.text = getString(R.string.premium_lifetime_description)
                }

                PackageType.MONTHLY -> {
                    binding.okBtn.text = getString(R.string.premium_continue)
                    binding.descriptionView.text =
                        getString(R.string.premium_monthly_description,
                            rcPackage.product.price.formatted)
                }

                PackageType.ANNUAL -> {
                    binding.okBtn.text = getString(R.string.premium_continue)
                    binding.descriptionView.text = getString(R.string.premium_yearly_description,
                        rcPackage.product.price.formatted)
                }

                else -> {
                    binding.okBtn.text = getString(R.string.premium_continue)
                    binding.descriptionView.text = ""
                }
            }
        }.apply {
            // Products are read from the shared ProductsHolder when the views are built.
            products = ProductsHolder.products
        }

        binding.productsList.adapter = adapter
        binding.okBtn.setOnClickListener {
            // With no selected product the tap does nothing.
            adapter.selectedProduct?.let {
                viewModel.purchaseProduct(this@PremiumActivity, it)
            }
        }
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It stops when the
            // activity is stopped and starts again when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.purchaseState.collect { uiState ->

                    when {
                        (uiState is ViewModelState.None) -> {}
                        (uiState is ViewModelState.Loading) -> {}
                        (uiState is ViewModelState.Success) -> {
                            // Success finishes the screen. Callers from the map receive RESULT_OK,
                            // and other callers are sent on to the map.
                            if (extraIsFromMap) {
                                setResult(Activity.RESULT_OK)
                            } else {
                                startMapScreen()
                            }
                            finish()
                        }

                        (uiState is ViewModelState.Error) -> {
                            // Errors with an empty message are ignored silently.
                            if (uiState.error.isNotEmpty()) {
                                this@PremiumActivity.showToast(uiState.error)
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun startMapScreen() {
        startActivity(Intent(this@PremiumActivity, MapsActivity::class.java))
    }


    /**
     * Back follows the same rule as the close button. When the screen was not opened from the map,
     * it goes to the map instead of the default back behaviour.
     */
    override fun onBackPressed() {
        if (extraIsFromMap) {
            super.onBackPressed()
        } else {
            startMapScreen()
            finish()
        }
    }
}
