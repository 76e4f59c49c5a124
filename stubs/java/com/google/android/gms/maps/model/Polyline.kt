// Stand-in for the Google Maps SDK's Polyline and PolylineOptions: a line the app drew on the map.
package com.google.android.gms.maps.model

class Polyline internal constructor(val points: List<LatLng>, val color: Int)

class PolylineOptions {
    internal val points = mutableListOf<LatLng>()
    internal var color = 0xff000000.toInt()

    fun addAll(latLngs: Iterable<LatLng>) = apply { points.addAll(latLngs) }

    fun color(value: Int) = apply { color = value }
}
