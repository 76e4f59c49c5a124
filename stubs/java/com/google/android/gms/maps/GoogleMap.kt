// Stand-in for the Google Maps SDK's GoogleMap: keeps what the app draws (markers, lines,
// polygons, camera, map type, listeners) so a test can read it and play taps and drags.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions

class GoogleMap internal constructor() {
    companion object {
        const val MAP_TYPE_NORMAL = 1
        const val MAP_TYPE_SATELLITE = 2
        const val MAP_TYPE_HYBRID = 4
    }

    fun interface OnMapClickListener {
        fun onMapClick(point: LatLng)
    }

    interface OnMarkerDragListener {
        fun onMarkerDragStart(marker: Marker)
        fun onMarkerDrag(marker: Marker)
        fun onMarkerDragEnd(marker: Marker)
    }

    private val _markers = mutableListOf<Marker>()
    private val _polylines = mutableListOf<Polyline>()
    private val _polygons = mutableListOf<Polygon>()
    private var clickListener: OnMapClickListener? = null
    private var dragListener: OnMarkerDragListener? = null

    /**
     * These read-back lists are copies of what was added, and they exist only here for tests: the
     * SDK's GoogleMap has no getter for its markers, polylines or polygons.
     */
    val markers: List<Marker> get() = _markers.toList()
    val polylines: List<Polyline> get() = _polylines.toList()
    val polygons: List<Polygon> get() = _polygons.toList()
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f)
        private set
    var mapType = MAP_TYPE_NORMAL
    /**
     * Turning this on needs no location permission here, unlike the SDK, which throws
     * SecurityException when the app lacks it.
     */
    var isMyLocationEnabled = false
    val uiSettings = UiSettings()

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        clickListener = listener
    }

    fun setOnMarkerDragListener(listener: OnMarkerDragListener?) {
        dragListener = listener
    }

    fun addMarker(options: MarkerOptions) = Marker(options).also { _markers.add(it) }

    fun addPolyline(options: PolylineOptions) =
        Polyline(options.points.toList(), options.color).also { _polylines.add(it) }

    fun addPolygon(options: PolygonOptions) =
        Polygon(options.points.toList(), options.fillColor).also { _polygons.add(it) }

    fun clear() {
        _markers.clear()
        _polylines.clear()
        _polygons.clear()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, update.zoom ?: cameraPosition.zoom)
    }

    /** Plays a user's tap on the map at [point]. */
    fun playClick(point: LatLng) {
        clickListener?.onMapClick(point)
    }

    /** Plays a user's drag of a draggable [marker] to [position]. */
    fun playDrag(marker: Marker, position: LatLng) {
        check(marker.isDraggable && marker in _markers) { "marker can't be dragged" }
        dragListener?.onMarkerDragStart(marker)
        marker.position = position
        dragListener?.onMarkerDrag(marker)
        dragListener?.onMarkerDragEnd(marker)
    }
}
