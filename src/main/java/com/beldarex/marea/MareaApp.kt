/*
 * Sets up billing once per process start: after the Hilt-generated base class runs in
 * super.onCreate, the RevenueCat Purchases SDK gets its log level and a single configuration keyed
 * by a string resource.
 */
package com.beldarex.marea

import android.app.Application
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesAreCompletedBy
import com.revenuecat.purchases.PurchasesConfiguration
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MareaApp : Hilt_MareaApp() {
    override fun onCreate() {
        super.onCreate()
        initBilling()
    }

    private fun initBilling() {
        Purchases.logLevel = LogLevel.INFO
        // A null app user ID makes the SDK use an anonymous ID.
        Purchases.configure(
            PurchasesConfiguration.Builder(this, getString(R.string.billing_api_key))
                .purchasesAreCompletedBy(PurchasesAreCompletedBy.REVENUECAT)
                .appUserID(null)
                .build()
        )
    }

    companion object {
        const val TAG = "MareaApp"
    }
}
