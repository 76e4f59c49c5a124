// Stand-in for the Google Maps SDK's Polygon and PolygonOptions: a filled shape the app drew on
// the map.
package com.google.android.gms.maps.model

class Polygon internal constructor(val points: List<LatLng>, val fillColor: Int)

class PolygonOptions {
    internal val points = mutableListOf<LatLng>()
    internal var fillColor = 0

    fun addAll(latLngs: Iterable<LatLng>) = apply { points.addAll(latLngs) }

    fun fillColor(value: Int) = apply { fillColor = value }
}
