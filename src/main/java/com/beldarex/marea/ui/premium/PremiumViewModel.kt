/*
 * Runs the premium paywall. It fetches the current RevenueCat offering, orders its packages and
 * puts them in the shared ProductsHolder, starts purchases, and reports their progress through
 * purchaseState. Each purchase emits Loading first, and a purchase callback later replaces it with
 * Success, Error or None on the main dispatcher. Onboarding and paywall flags are kept in a
 * private preferences file that all four flag methods share.
 */
package com.beldarex.marea.ui.premium

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.beldarex.marea.data.storage.ProductsHolder
import com.beldarex.marea.domain.util.KEY_ONBOARDING_IS_SHOWN
import com.beldarex.marea.domain.util.KEY_PREMIUM_IS_SHOWN
import com.beldarex.marea.domain.util.ViewModelState
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType
import com.revenuecat.purchases.PurchaseParams
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.getOfferingsWith
import com.revenuecat.purchases.purchaseWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PremiumViewModel : ViewModel() {

    /**
     * Backing flow for purchaseState. It starts at None, and only this class emits to it.
     */
    private val _purchaseState: MutableStateFlow<ViewModelState> =
        MutableStateFlow(ViewModelState.None)
    val purchaseState: StateFlow<ViewModelState> =
        _purchaseState.asStateFlow()



    /**
     * The returned Job finishes once the offerings request is issued, not when results arrive.
     * Only the success lambda writes ProductsHolder, so if the request fails the previous list
     * stays.
     */
    fun loadOfferings(): Job = viewModelScope.launch(Dispatchers.IO) {
        Purchases.sharedInstance.getOfferingsWith { offerings ->

            // Order the packages: annual first, then monthly, then lifetime
            val products: List<Package> = offerings.current?.availablePackages ?: listOf()
            // For example, current packages [MONTHLY, WEEKLY, ANNUAL] become [ANNUAL, MONTHLY].
            // Types other than these three are dropped, and a missing current offering yields an
            // empty list.
            val sortedProducts = listOf(
                products.filter {
                    it.packageType == PackageType.ANNUAL
                },
                products.filter {
                    it.packageType == PackageType.MONTHLY
                },
                products.filter {
                    it.packageType == PackageType.LIFETIME
                }
            ).flatten()
            ProductsHolder.products = sortedProducts
        }
    }

    fun purchaseProduct(activity: Activity, product: Package): Job = viewModelScope.launch(Dispatchers.IO) {
        // Loading goes out before the purchase flow opens. A callback or the catch below later
        // replaces it.
        _purchaseState.emit(ViewModelState.Loading)
        try {
            val params = PurchaseParams.Builder(activity, product).build()
            Purchases.sharedInstance.purchaseWith(
                params,
                onError = { error, userCancelled ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // A user cancellation resets the state to None rather than Error, so no
                        // message is shown.
                        if (!userCancelled) {
                            val errorMessage = "${error.message}\n${error.underlyingErrorMessage}"
                            _purchaseState.emit(ViewModelState.Error(errorMessage, null))
                        } else {
                            _purchaseState.emit(ViewModelState.None)
                        }
                    }
                },
                onSuccess = { _, customerInfo ->
                    viewModelScope.launch(Dispatchers.Main) {
                        // A completed transaction counts as success only if the "premium"
                        // entitlement is present and active. Otherwise the state becomes Error.
                        val premium = customerInfo.entitlements["premium"]
                        if (premium != null && premium.isActive) {
                            _purchaseState.emit(ViewModelState.Success(true))
                        } else {
                            _purchaseState.emit(ViewModelState.Error("Unknown error", null))
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
            _purchaseState.emit(ViewModelState.Error(e.message ?: "Unknown error", e))
        }
    }

    /**
     * Both flags read false until their setter runs, and no method here clears them.
     */
    fun isOnboardingShown(context: Context): Boolean {
        val prefs = context.getSharedPreferences(SETTINGS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_ONBOARDING_IS_SHOWN, false)
    }

    fun setOnboardingIsShown(context: Context) {
        val prefs = context.getSharedPreferences(SETTINGS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_ONBOARDING_IS_SHOWN, true).apply()
    }

    fun isPremiumShown(context: Context): Boolean {
        val prefs = context.getSharedPreferences(SETTINGS_FILENAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_PREMIUM_IS_SHOWN, false)
    }

    fun setPremiumIsShown(context: Context) {
        val prefs = context.getSharedPreferences(SETTINGS_FILENAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_PREMIUM_IS_SHOWN, true).apply()
    }

    companion object {
        /**
         * All four flag methods use this file name.
         */
        const val SETTINGS_FILENAME: String = "premium_settings"
    }

}
