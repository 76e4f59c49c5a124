/*
 * Computes the area and perimeter of a closed ring of map points in meters, then converts them by
 * a shared units index (0 keeps metric; 1 to 5 pick the other units).
 */
package com.beldarex.marea.domain.util

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import kotlin.math.abs

object Util {

    fun getArea(points: List<LatLng>, units: Int): Double {
        if (points.size < 3) {
            return 0.0
        }
        var area = 0.0
        for (i in points.indices) {
            var i1: Int
            var i0: Int
            var i2: Int = 1
            // Each step takes three consecutive vertices and wraps past the end, so 3 points give
            // the triples (0,1,2), (1,2,0) and (2,0,1).
            if (i == points.size - 2) {
                i0 = points.size - 2
                i1 = points.size - 1
                i2 = 0
            } else if (i == points.size - 1) {
                i0 = points.size - 1
                i1 = 0
                i2 = 1
            } else {
                i0 = i
                i1 = i + 1
                i2 = i + 2
            }

            val p0: LatLng = points[i0]
            val p1: LatLng = points[i1]
            val p: LatLng = points[i2]
            // Each term is the longitude difference of the middle vertex's neighbours, weighted by
            // the sine of that vertex's latitude; the sum is scaled below.
            area += (rad(p.longitude) - rad(p0.longitude)) * Math.sin(rad(p1.latitude))
        }
        area = -(area * (EARTH_RADIUS * EARTH_RADIUS / 2))
        when (units) {
            1 -> area /= 0.09290304 //ft²
            2 -> area /= 4046.8564224 //ac
            3 -> area /= 10000.0 //ha
            4 -> area *= 0.000001 //km²
            5 -> area /= 2589988.11 //mi²
        }
        // The sign follows the winding direction, so abs makes both directions give the same area.
        return abs(area)
    }

    fun getPerimeter(coordinates: List<LatLng>, units: Int): Double {
        if (coordinates.size < 2) {
            return 0.0
        }

        var perimeter = 0.0
        for (i in coordinates.indices) {
            // The modulo closes the ring back to the first point; with two points, the one segment
            // is counted in both directions.
            perimeter += SphericalUtil.computeDistanceBetween(
                coordinates[i],
                coordinates[(i + 1) % coordinates.size]
            )
        }
        when (units) {
            1, 2, 3 -> perimeter *= 3.28084
            4 -> perimeter /= 1000
            5 -> perimeter *= 0.000621371192
        }
        return perimeter
    }

    private fun rad(x: Double): Double {
        return x * Math.PI / 180
    }

}
