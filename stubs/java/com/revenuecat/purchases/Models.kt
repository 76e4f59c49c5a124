// Stand-in for the RevenueCat SDK's data types: customer info with its entitlements, the store
// catalogue (offerings, packages, products, prices), purchase parameters, transactions and errors.
package com.revenuecat.purchases

import android.app.Activity

data class EntitlementInfo(val identifier: String, val isActive: Boolean)

data class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

data class CustomerInfo(val entitlements: EntitlementInfos)

/**
 * This holds no error code, unlike the SDK's PurchasesError, which is built from one.
 */
class PurchasesError(val message: String, val underlyingErrorMessage: String? = null)

enum class PackageType { UNKNOWN, WEEKLY, MONTHLY, ANNUAL, LIFETIME }

data class Price(val formatted: String, val amountMicros: Long)

data class StoreProduct(val id: String, val price: Price)

data class Package(val identifier: String, val packageType: PackageType, val product: StoreProduct)

data class Offering(val identifier: String, val availablePackages: List<Package>)

data class Offerings(val current: Offering?)

class PurchaseParams(val activity: Activity, val packageToPurchase: Package) {
    class Builder(private val activity: Activity, private val packageToPurchase: Package) {
        fun build(): PurchaseParams = PurchaseParams(activity, packageToPurchase)
    }
}

data class StoreTransaction(val productId: String, val purchaseTime: Long)
