// Stand-in for the Google Maps SDK's Marker and MarkerOptions: a pin the app put on the map.
package com.google.android.gms.maps.model

class Marker internal constructor(options: MarkerOptions) {
    var position: LatLng = options.position
    var tag: Any? = null
    val isDraggable: Boolean = options.draggable
    val icon: BitmapDescriptor? = options.icon
}

class MarkerOptions {
    internal var position = LatLng(0.0, 0.0)
    internal var draggable = false
    internal var icon: BitmapDescriptor? = null

    fun position(latLng: LatLng) = apply { position = latLng }

    fun draggable(value: Boolean) = apply { draggable = value }

    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
}
