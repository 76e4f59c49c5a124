/*
 * Robolectric tests for the saved-land list and for handing a picked land back to the map. Setup
 * stores area unit 3 and builds a MapsActivity, used for its database and by the second test. It
 * then stores two lands with ordered points, plus a one-byte image file and an Image row for South
 * only. The first test checks each row's name and formatted area, picks South and checks the
 * result intent, then rebinds a row to check that its photo is cleared. The second test drives the
 * map's saved-lands menu, returns South's id and checks the polygon, the camera and the subtitle.
 */
package com.beldarex.marea.ui.land.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.marea.R
import com.beldarex.marea.data.model.AppDatabase
import com.beldarex.marea.data.model.Image
import com.beldarex.marea.data.model.Land
import com.beldarex.marea.data.model.MapPoint
import com.beldarex.marea.domain.util.Util
import com.beldarex.marea.ui.map.MapsActivity
import com.beldarex.marea.waitFor
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.text.NumberFormat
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

@RunWith(RobolectricTestRunner::class)
class LandListActivityTest {
    /**
     * North is a square with sides of 0.01 degrees; each point's list position becomes its
     * MapPoint index.
     */
    private val north = listOf(LatLng(1.0, 1.0), LatLng(1.0, 1.01), LatLng(1.01, 1.01), LatLng(1.01, 1.0))
    /**
     * South is a three-point land south of the equator, with latitudes from -1.0 to -1.02 and
     * longitudes from 1.0 to 1.02.
     */
    private val south = listOf(LatLng(-1.0, 1.0), LatLng(-1.0, 1.02), LatLng(-1.02, 1.0))
    /**
     * Id returned by store for South; the result extra and the map load are checked against it.
     */
    private var southId = 0L
    /**
     * Shared by both tests so that they read one database and drive the same map activity.
     */
    private lateinit var maps: MapsActivity

    @Before
    fun storeLands() {
        val app = RuntimeEnvironment.getApplication()
        // The unit index is committed before any activity is built, so the list formats areas in
        // unit 3, which the first test expects to end in " ha".
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putInt("key_units", 3).commit()
        // Clears the companion land so that a land left by an earlier test is not drawn on the new
        // map.
        MapsActivity.land = null
        // setup() takes the activity through create, start and resume.
        maps = Robolectric.buildActivity(MapsActivity::class.java).setup().get()
        store(maps.database, "North", north)
        southId = store(maps.database, "South", south)
        // Creates s.jpg in the app's private images directory; the Image row below names that
        // file, so South has a photo to load.
        File(app.getDir("images", Context.MODE_PRIVATE), "s.jpg").writeBytes(byteArrayOf(1))
        maps.database.imageDao().insert(Image(0, southId, "s.jpg", Date()))
    }

    /**
     * Inserts one Land with zero coordinates, area and perimeter, then one MapPoint per position
     * carrying its list index, all under the id the land insert returns.
     */
    private fun store(db: AppDatabase, name: String, points: List<LatLng>): Long {
        val id = db.landDao().insert(Land(0, 0.0, 0.0, Date(), name, "", 0.0, 0.0))
        points.forEachIndexed { i, p -> db.mapPointDao().insert(MapPoint(0, id, p.latitude, p.longitude, i)) }
        return id
    }

    /**
     * Runs every task queued on the paused main looper, so posted UI work finishes before the
     * asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun listsLandsInSavedUnitsAndReturnsPickedId() {
        val a = Robolectric.buildActivity(LandListActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.lands_list)
        // The adapter fills asynchronously, so the test polls until both lands are there, then
        // idles so that rows are laid out.
        waitFor { list.adapter!!.itemCount == 2 }
        idle()
        val format = NumberFormat.getNumberInstance().apply { maximumFractionDigits = 2 }
        // Rows are expected in insertion order, with North at position 0 and South at 1.
        listOf("North" to north, "South" to south).forEachIndexed { i, (name, points) ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            assertEquals(name, row.findViewById<TextView>(R.id.land_name_view).text)
            // The area text is Util.getArea in unit 3, with at most two fraction digits in the
            // default locale, followed by " ha".
            assertEquals("${format.format(Util.getArea(points, 3))} ha", row.findViewById<TextView>(R.id.land_area_view).text)
        }
        // Clicking South's row must set RESULT_OK with South's id under extra_land_id and finish
        // the list.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(southId, shadowOf(a).resultIntent.getLongExtra("extra_land_id", 0))
        assertTrue(a.isFinishing)

        // A row that showed South's photo and is rebound to North, which has none, shows no photo.
        val southRow = list.findViewHolderForAdapterPosition(1) as LandsAdapter.LandViewHolder
        val image = southRow.itemView.findViewById<ImageView>(R.id.land_image_view)
        // The photo appears asynchronously, so the test polls before rebinding.
        waitFor { image.drawable != null }
        (list.adapter as LandsAdapter).bindViewHolder(southRow, 0)
        idle()
        assertNull(image.drawable)
    }

    @Test
    fun mapLoadsPickedLand() {
        // Set by the getMapAsync callback, which runs only when the looper idles.
        lateinit var map: GoogleMap
        (maps.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
        // The saved-lands item must start LandListActivity for a result.
        shadowOf(maps).clickMenuItem(R.id.action_saved)
        val request = shadowOf(maps).nextStartedActivityForResult.intent
        assertEquals(LandListActivity::class.java.name, request.component!!.className)
        // Sending South's id back as an OK result should load South from the database onto the
        // map.
        shadowOf(maps).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("extra_land_id", southId))
        idle()
        // The polygon holds South's three points plus the first again, which closes the ring.
        assertEquals(south + south[0], map.polygons.single().points)
        // -1.01, 1.01 is the centre of South's bounds: the midpoint of -1.0 and -1.02, and of 1.0
        // and 1.02.
        assertEquals(-1.01, map.cameraPosition.target.latitude, 1e-9)
        assertEquals(1.01, map.cameraPosition.target.longitude, 1e-9)
        // The loaded land's name becomes the action bar subtitle.
        assertEquals("South", maps.supportActionBar!!.subtitle)
    }
}
