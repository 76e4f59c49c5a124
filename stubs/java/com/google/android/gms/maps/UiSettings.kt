// Stand-in for the Google Maps SDK's UiSettings: which map controls are shown.
package com.google.android.gms.maps

class UiSettings internal constructor() {
    var isMyLocationButtonEnabled = false
}
