/*
 * Holds RevenueCat packages in one shared mutable field that stays null until assigned.
 */
package com.beldarex.marea.data.storage

import com.revenuecat.purchases.Package

object ProductsHolder {
    var products: List<Package>? = null
}
