// Stand-in for Google Play services' LocationRequest: how often and how precisely to locate.
package com.google.android.gms.location

class LocationRequest {
    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }

    var priority = PRIORITY_HIGH_ACCURACY
    var interval = 0L
    var fastestInterval = 0L
}
