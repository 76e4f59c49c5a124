/*
 * Robolectric tests for the map's place search box and its fine-location handling. open commits
 * key_premium_is_shown before building MapsActivity, because that flag decides whether a
 * permission request is made. map reaches the GoogleMap through the fragment's async callback. The
 * search test types into the toolbar SearchView and reads the suggestion cursor while the main
 * looper advances by fixed steps, which checks the debounce timing and the camera move on a pick.
 * The location tests set a GPS fix and call onRequestPermissionsResult with request code 101
 * directly.
 */
package com.beldarex.marea.ui.map

import android.Manifest
import android.app.SearchManager
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.AutoCompleteTextView
import androidx.appcompat.widget.SearchView
import com.beldarex.marea.R
import com.beldarex.marea.data.model.Land
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapSearchAndLocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())
    private val fine = Manifest.permission.ACCESS_FINE_LOCATION
    private val gps = LocationManager.GPS_PROVIDER

    @Before
    fun noLand() {
        MapsActivity.land = null
    }

    /**
     * The flag is committed before build so that startup reads it, and the looper is drained
     * before returning.
     */
    private fun open(premiumShown: Boolean): MapsActivity {
        app.getSharedPreferences("premium_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("key_premium_is_shown", premiumShown).commit()
        return Robolectric.buildActivity(MapsActivity::class.java).setup().get().also { looper.idle() }
    }

    /**
     * The callback runs only when the looper idles; map!! fails the test if it never ran.
     */
    private fun map(activity: MapsActivity): GoogleMap {
        var map: GoogleMap? = null
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        looper.idle()
        return map!!
    }

    @Test
    fun searchSuggestsPlacesAfterDebounceAndPickMovesCamera() {
        val activity = open(false)
        // The toolbar menu's R.id.action_search action view, as onCreateOptionsMenu keeps it.
        val search: SearchView = activity._searchView
        // Returns each row's SUGGEST_COLUMN_TEXT_1 from the suggestions cursor, or an empty list
        // when there is no cursor yet.
        fun rows(): List<String> {
            val cursor = search.suggestionsAdapter.cursor ?: return emptyList()
            return (0 until cursor.count).map {
                cursor.moveToPosition(it)
                cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1))
            }
        }
        // Sets the query without submitting it, advances the looper by millis (500 by default) and
        // returns the rows then shown.
        fun type(query: String, millis: Long = 500): List<String> {
            search.setQuery(query, false)
            looper.idleFor(Duration.ofMillis(millis))
            return rows()
        }
        val york = listOf("Statue of Liberty, Liberty Island, New York, NY 10004, USA", "Central Park, New York, NY, USA")
        // Nothing is shown after 400 ms, and 100 ms more, 500 in all, brings the rows, so
        // suggestions come after more than 400 ms and by 500 ms.
        assertEquals(emptyList<String>(), type("York", 400))
        looper.idleFor(Duration.ofMillis(100))
        assertEquals(york, rows())
        // A new query with no time passed must show no rows, so results for "York" are not kept
        // for "Yor".
        assertEquals(emptyList<String>(), type("Yor", 0))
        assertEquals(york, type("York"))
        // A query with no matches shows an empty list, and "York" afterwards brings its rows back.
        assertEquals(emptyList<String>(), type("Xyzzy"))
        assertEquals(york, type("York"))

        // Picking row 1, the second suggestion, must move the camera to its position at zoom 18.
        search.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
            .onItemClickListener.onItemClick(null, null, 1, 1L)
        looper.idle()
        assertEquals(CameraPosition(LatLng(40.78254, -73.96531), 18f), map(activity).cameraPosition)
    }

    @Test
    fun locationPermissionAskedOnlyOncePremiumShown() {
        // Before the premium screen has been shown no permission is asked; once it has, exactly
        // fine location is asked.
        assertNull(shadowOf(open(false)).lastRequestedPermission)
        assertEquals(listOf(fine), shadowOf(open(true)).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    @Suppress("DEPRECATION")
    fun grantedShowsMyLocationAndMovesCameraDeniedOrMissingToasts() {
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // GPS is enabled but has no last fix yet, so opening is expected to toast the
        // missing-location error.
        locations.setProviderEnabled(gps, true)
        val activity = open(true)
        assertEquals(app.getString(R.string.error_location_missing), ShadowToast.getTextOfLatestToast())

        // Sets a GPS fix at the given latitude and longitude 2.0, grants fine location, then
        // delivers the result for request 101 as the system dialog would.
        fun grant(latitude: Double) {
            locations.setLastKnownLocation(gps, Location(gps).apply { this.latitude = latitude; longitude = 2.0 })
            shadowOf(app).grantPermissions(fine)
            activity.onRequestPermissionsResult(101, arrayOf(fine), intArrayOf(PackageManager.PERMISSION_GRANTED))
            looper.idle()
        }
        grant(41.0)
        val map = map(activity)
        // A grant enables the my-location layer and centres the camera on the fix at zoom 18.
        assertTrue(map.isMyLocationEnabled)
        assertEquals(CameraPosition(LatLng(41.0, 2.0), 18f), map.cameraPosition)

        // A loaded land keeps its view.
        val id = activity.database.landDao().insert(Land(0L, 0.0, 0.0, Date(), "Land", "", 0.0, 0.0))
        // With a companion land set, the second grant must leave the camera on 41.0 even though
        // the fix is now at 42.0.
        MapsActivity.land = activity.database.landWithImagesAndPointsDao().getLandWithImagesAndPoints(id)
        grant(42.0)
        assertEquals(LatLng(41.0, 2.0), map.cameraPosition.target)

        // A denied result must toast the permission error.
        activity.onRequestPermissionsResult(101, arrayOf(fine), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(app.getString(R.string.error_location_permission), ShadowToast.getTextOfLatestToast())
    }
}
