// Stand-in for the Google Maps SDK's CameraUpdate and CameraUpdateFactory: a camera move for
// GoogleMap.moveCamera.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/** A null zoom keeps the camera's current zoom. */
class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float?)

object CameraUpdateFactory {
    /** Centres the camera on the bounds; with no view size to fit, padding and zoom are kept. */
    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds.center, null)

    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate(position.target, position.zoom)
}
