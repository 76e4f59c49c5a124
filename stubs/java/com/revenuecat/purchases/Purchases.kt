// Stand-in for the RevenueCat SDK's Purchases entry point (a billing service that can't be reached
// here). It answers unpaid: no entitlement is active and a purchase ends in a "store can't be reached"
// error. Only a test's own call to setEntitlementActiveForTest grants an entitlement; after that a
// purchase succeeds. The store catalogue is read from revenuecat-offerings.csv on the class path.
// Callbacks are delivered on the main thread.
package com.revenuecat.purchases

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import com.revenuecat.purchases.interfaces.UpdatedCustomerInfoListener

enum class LogLevel { INFO }

enum class PurchasesAreCompletedBy { REVENUECAT }

class PurchasesConfiguration(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun purchasesAreCompletedBy(completedBy: PurchasesAreCompletedBy): Builder = this
        fun appUserID(appUserID: String?): Builder = this
        fun build(): PurchasesConfiguration = PurchasesConfiguration(context, apiKey)
    }
}

class Purchases private constructor(val context: Context, val apiKey: String) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val entitlements = mutableMapOf<String, Boolean>()

    var updatedCustomerInfoListener: UpdatedCustomerInfoListener? = null

    private val customerInfo: CustomerInfo
        get() = synchronized(entitlements) {
            CustomerInfo(EntitlementInfos(entitlements.mapValues { (id, active) -> EntitlementInfo(id, active) }))
        }

    fun restorePurchases(callback: ReceiveCustomerInfoCallback) {
        val info = customerInfo
        mainHandler.post { callback.onReceived(info) }
    }

    /** For tests only: grants (or revokes) an entitlement and notifies updatedCustomerInfoListener. */
    fun setEntitlementActiveForTest(identifier: String, active: Boolean) {
        synchronized(entitlements) { entitlements[identifier] = active }
        val info = customerInfo
        mainHandler.post { updatedCustomerInfoListener?.onReceived(info) }
    }

    internal fun getCustomerInfo(onSuccess: (CustomerInfo) -> Unit) {
        val info = customerInfo
        mainHandler.post { onSuccess(info) }
    }

    internal fun getOfferings(onError: (PurchasesError) -> Unit, onSuccess: (Offerings) -> Unit) {
        val stream = Purchases::class.java.getResourceAsStream("/$CATALOGUE")
        if (stream == null) {
            mainHandler.post { onError(PurchasesError("The store catalogue could not be read", CATALOGUE)) }
            return
        }
        // Columns: identifier, package type, price in micros, formatted price; the first line is a header.
        val packages = stream.bufferedReader().useLines { lines ->
            lines.drop(1).filter { it.isNotBlank() }.map { line ->
                val (id, type, micros, formatted) = line.split(',').map { it.trim() }
                Package(id, PackageType.valueOf(type), StoreProduct(id, Price(formatted, micros.toLong())))
            }.toList()
        }
        val offerings = Offerings(Offering("default", packages))
        mainHandler.post { onSuccess(offerings) }
    }

    internal fun purchase(
        params: PurchaseParams,
        onError: (PurchasesError, Boolean) -> Unit,
        onSuccess: (StoreTransaction, CustomerInfo) -> Unit
    ) {
        val info = customerInfo
        if (info.entitlements.all.values.any { it.isActive }) {
            val transaction = StoreTransaction(params.packageToPurchase.product.id, System.currentTimeMillis())
            mainHandler.post { onSuccess(transaction, info) }
        } else {
            val error = PurchasesError(
                "The store can't be reached",
                "There is no billing service here; nothing was bought"
            )
            mainHandler.post { onError(error, false) }
        }
    }

    companion object {
        private const val CATALOGUE = "revenuecat-offerings.csv"

        @Volatile
        private var instance: Purchases? = null

        var logLevel: LogLevel = LogLevel.INFO

        val sharedInstance: Purchases
            get() = instance
                ?: throw IllegalStateException("Purchases is not configured: call Purchases.configure first")

        /** Stores the context and key; a new configuration starts again unpaid. */
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration.context, configuration.apiKey).also { instance = it }
    }
}
