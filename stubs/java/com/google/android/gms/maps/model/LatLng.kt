// Stand-in for the Google Maps SDK's LatLng: a point in degrees. The fields are JVM fields because
// android-maps-utils (SphericalUtil) reads latitude and longitude as fields.
package com.google.android.gms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
