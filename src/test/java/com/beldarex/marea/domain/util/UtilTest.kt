/*
 * Checks Util's area and perimeter against SphericalUtil on a small square at the equator, in two
 * units each, and that too few points give zero.
 */
package com.beldarex.marea.domain.util

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import org.junit.Assert.assertEquals
import org.junit.Test

class UtilTest {
    // A square of about 100 m a side at the equator.
    private val d = 100 / 111_319.49
    private val square = listOf(LatLng(0.0, 0.0), LatLng(0.0, d), LatLng(d, d), LatLng(d, 0.0))

    // Util uses the WGS-84 equatorial radius, SphericalUtil the mean one: they differ by about 0.2 %.
    private fun assertNear(expected: Double, actual: Double) = assertEquals(expected, actual, expected * 0.005)

    @Test
    fun areaOfSquareInSquareMetresAndHectaresInEitherWinding() {
        val area = SphericalUtil.computeArea(square)
        assertNear(area, Util.getArea(square, 0))
        assertNear(area, Util.getArea(square.reversed(), 0))
        // Unit index 3 gives hectares, 10,000 m² each.
        assertNear(area / 10_000, Util.getArea(square, 3))
    }

    @Test
    fun perimeterOfSquareIncludesClosingSideInMetresAndFeet() {
        val length = SphericalUtil.computeLength(square + square[0])
        assertNear(length, Util.getPerimeter(square, 0))
        // Unit index 1 gives feet, 0.3048 m each.
        assertNear(length / 0.3048, Util.getPerimeter(square, 1))
    }

    @Test
    fun tooFewPointsGiveZero() {
        assertEquals(0.0, Util.getArea(square.take(2), 0), 0.0)
        assertEquals(0.0, Util.getPerimeter(square.take(1), 0), 0.0)
    }
}
