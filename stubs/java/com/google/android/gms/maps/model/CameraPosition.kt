// Stand-in for the Google Maps SDK's CameraPosition: where the map's camera looks and how close.
package com.google.android.gms.maps.model

data class CameraPosition(@JvmField val target: LatLng, @JvmField val zoom: Float) {
    class Builder {
        private var target = LatLng(0.0, 0.0)
        private var zoom = 0f

        fun target(location: LatLng) = apply { target = location }

        fun zoom(value: Float) = apply { zoom = value }

        fun build() = CameraPosition(target, zoom)
    }
}
