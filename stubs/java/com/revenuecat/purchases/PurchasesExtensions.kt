// Stand-in for the RevenueCat SDK's Kotlin lambda helpers on Purchases: they hand the calls to the
// stand-in Purchases, whose answers arrive on the main thread. An omitted onError ignores the error.
package com.revenuecat.purchases

private val ignoreError: (PurchasesError) -> Unit = {}

fun Purchases.getCustomerInfoWith(
    onError: (PurchasesError) -> Unit = ignoreError,
    onSuccess: (CustomerInfo) -> Unit
) = getCustomerInfo(onSuccess)

fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit = ignoreError,
    onSuccess: (Offerings) -> Unit
) = getOfferings(onError, onSuccess)

fun Purchases.purchaseWith(
    purchaseParams: PurchaseParams,
    onError: (PurchasesError, Boolean) -> Unit = { _, _ -> },
    onSuccess: (StoreTransaction, CustomerInfo) -> Unit
) = purchase(purchaseParams, onError, onSuccess)
