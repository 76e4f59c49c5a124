/*
 * Robolectric tests for drawing a land on the map screen: taps, unit cycling, dragging, undo,
 * clearing, ruler labels, pins, the centre marker, map type, the price calculator and editing. The
 * companion fields land, areaText and perimeterText are reset before and after each test, because
 * they outlive a single activity. start keeps the ActivityController so that a test can pause the
 * activity, and it captures the GoogleMap from the fragment. The helpers click views or menu items
 * and idle the looper after each. The triangle pts is the shape used throughout, and its labels
 * are checked against Util in the selected unit.
 */
package com.beldarex.marea.ui.map

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beldarex.marea.R
import com.beldarex.marea.domain.util.UNITS_AREA
import com.beldarex.marea.domain.util.UNITS_DISTANCE
import com.beldarex.marea.domain.util.Util
import com.beldarex.marea.ui.land.details.LandDetailsActivity
import com.beldarex.marea.ui.premium.PremiumActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.revenuecat.purchases.Purchases
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MapsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences(app.packageName, 0)
    /**
     * A right triangle near 0,0 whose two shorter sides are 0.001 degrees.
     */
    private val pts = listOf(LatLng(0.0, 0.0), LatLng(0.0, 0.001), LatLng(0.001, 0.001))
    private lateinit var controller: ActivityController<MapsActivity>
    private lateinit var map: GoogleMap
    /**
     * Read from the current controller, so it follows a second call to start().
     */
    private val activity get() = controller.get()

    /**
     * Running both before and after keeps a land or label text set by one test out of the next.
     */
    @Before @After
    fun resetCompanion() {
        MapsActivity.land = null
        MapsActivity.areaText = ""
        MapsActivity.perimeterText = ""
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds a new activity on each call; map is assigned by the async callback once the looper
     * idles.
     */
    private fun start() {
        controller = Robolectric.buildActivity(MapsActivity::class.java).setup()
        (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        idle()
    }

    private fun click(id: Int) = activity.findViewById<View>(id).performClick().also { idle() }
    private fun menu(id: Int) = shadowOf(activity).clickMenuItem(id).also { idle() }
    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    /**
     * At most two fraction digits in the default locale, the format the tests expect on screen.
     */
    private fun fmt(value: Double) = NumberFormat.getNumberInstance().apply { maximumFractionDigits = 2 }.format(value)
    /**
     * Expected area label: area_template filled with the Util area in unit u and that unit's name.
     */
    private fun plain(points: List<LatLng>, u: Int) = activity.getString(R.string.area_template, fmt(Util.getArea(points, u)), UNITS_AREA[u])
    /**
     * Activates the premium entitlement through the test hook, then idles so the activity sees the
     * change.
     */
    private fun grant() = Purchases.sharedInstance.setEntitlementActiveForTest("premium", true).also { idle() }
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    @Test
    fun tapsDrawLandUnitsCycleUndoDragAndNew() {
        start()
        // Each tap adds a draggable marker tagged with its index, and both the outline and the
        // fill close back to the first point.
        pts.forEach(map::playClick)
        assertEquals(listOf(0, 1, 2), map.markers.filter { it.isDraggable }.map { it.tag })
        assertEquals(pts + pts[0], map.polylines.single().points)
        assertEquals(pts + pts[0], map.polygons.single().points)
        assertEquals(ContextCompat.getColor(activity, R.color.colorPrimary), map.polylines.single().color)
        assertEquals(ContextCompat.getColor(activity, R.color.colorAccent), map.polygons.single().fillColor)
        // Each click on the area layout stores the next unit index modulo 6, so after unit 5 it
        // stores (5 + 1) % 6 = 0 and later checks run in unit 0.
        for (u in UNITS_AREA.indices) {
            assertEquals(plain(pts, u), text(R.id.area))
            assertEquals("${fmt(Util.getPerimeter(pts, u))} ${UNITS_DISTANCE[u]}", text(R.id.perimeter))
            click(R.id.areaLayout)
            assertEquals((u + 1) % 6, prefs.getInt("key_units", -1))
        }
        val moved = LatLng(0.002, 0.0005)
        // Dragging the marker at index 1 replaces that point in place, and the area label follows.
        map.playDrag(map.markers[1], moved)
        assertEquals(listOf(pts[0], moved, pts[2], pts[0]), map.polygons.single().points)
        assertEquals(plain(listOf(pts[0], moved, pts[2]), 0), text(R.id.area))
        // Undo drops the last point, leaving the first two points and the closing point.
        click(R.id.button_undo)
        assertEquals(listOf(pts[0], moved, pts[0]), map.polylines.single().points)
        // New asks for confirmation, and its positive button clears the markers, the line, the
        // polygon and the area value.
        click(R.id.button_new)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(map.markers.isEmpty() && map.polylines.isEmpty() && map.polygons.isEmpty())
        assertEquals(plain(emptyList(), 0), text(R.id.area))
    }

    // The distance labels are bitmaps sized to the text, which only native graphics measures.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun rulerPinsCenterMarkerAndMapType() {
        start()
        pts.forEach(map::playClick)
        // The ruler puts a non-draggable label at the midpoint of each edge, including the closing
        // edge from pts[2] back to pts[0], and stores key_use_ruler.
        click(R.id.button_ruler)
        val labels = map.markers.filter { !it.isDraggable }.map { it.position }
        assertEquals(pts.indices.map { SphericalUtil.interpolate(pts[it], pts[(it + 1) % 3], 0.5) }, labels)
        assertTrue(prefs.getBoolean("key_use_ruler", false))
        // With pins turned off, only the three ruler labels remain as markers.
        menu(R.id.action_toggle_pins)
        assertEquals(3, map.markers.size)
        // key_use_pins false and key_use_center_marker true are stored and carry over to the next
        // start.
        menu(R.id.action_toggle_center_marker)
        assertFalse(prefs.getBoolean("key_use_pins", true))
        assertTrue(prefs.getBoolean("key_use_center_marker", false))

        // A fresh activity reads those settings: the add button is visible and a tap on the map no
        // longer adds a point.
        start()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_add).visibility)
        map.playClick(pts[0])
        assertTrue(map.polylines.isEmpty())
        // With the centre marker on, add takes the camera target pts[2]; a single point draws as a
        // two-point line, and with pins off no draggable marker appears.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(pts[2], 18f)))
        click(R.id.button_add)
        assertEquals(listOf(pts[2], pts[2]), map.polylines.single().points)
        assertTrue(map.markers.none { it.isDraggable })
        menu(R.id.action_hybrid_view)
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.mapType)
        menu(R.id.action_map_view)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType)
    }

    @Test
    fun calcLockedOpensPremiumUnlockedShowsPrice() {
        start()
        pts.forEach(map::playClick)
        // While locked, calc starts Premium for a result with extra_from_map true.
        click(R.id.button_calc)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PremiumActivity::class.java.name, started.intent.component?.className)
        assertTrue(started.intent.getBooleanExtra("extra_from_map", false))

        grant()
        val area = Util.getArea(pts, 0)
        // Each round sets 2.5 per m², so the label shows the area and 2.5 × area in the default
        // currency; an empty entry sent by the given button then restores the plain label.
        for (button in listOf(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL)) {
            calc("2.5", DialogInterface.BUTTON_POSITIVE)
            val price = NumberFormat.getCurrencyInstance().format(2.5 * area)
            assertEquals(activity.getString(R.string.area_price_template, fmt(area), "m²", price), text(R.id.area))
            calc("", button)
            assertEquals(plain(pts, 0), text(R.id.area))
        }
        // A lone "." is not a number, so the label stays plain.
        calc(".", DialogInterface.BUTTON_POSITIVE)
        assertEquals(plain(pts, 0), text(R.id.area))
    }

    /**
     * Opens the price dialog, types value into its EditText and presses the given button.
     */
    private fun calc(value: String, button: Int) {
        click(R.id.button_calc)
        (shadowOf(dialog()).view as EditText).setText(value)
        dialog().getButton(button).performClick()
        idle()
    }

    @Test
    fun editLockedOpensPremiumUnlockedStoresLandAndPointsOnPause() {
        start()
        pts.forEach(map::playClick)
        // Locked, edit goes to Premium; unlocked, it fills the companion land and opens
        // LandDetailsActivity.
        menu(R.id.action_menu_edit)
        assertEquals(PremiumActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        grant()
        menu(R.id.action_menu_edit)
        assertEquals(LandDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The new land has the default name, today's date and an area and perimeter in unit 0,
        // with no points or images yet.
        val land = MapsActivity.land!!
        val day = SimpleDateFormat("yyyyMMdd")
        assertEquals(app.getString(R.string.default_land_name), land.land.name)
        assertEquals(Util.getArea(pts, 0), land.land.area, 1e-9)
        assertEquals(Util.getPerimeter(pts, 0), land.land.perimeter, 1e-9)
        // Only the day is compared, so the time between creating the land and this check does not
        // matter.
        assertEquals(day.format(Date()), day.format(land.land.date))
        assertTrue(land.points.isEmpty() && land.images.isEmpty())

        // Pausing must store the drawn points under the land's id, with indices 0, 1 and 2 in tap
        // order.
        controller.pause()
        val stored = activity.database.landWithImagesAndPointsDao().getLandWithImagesAndPoints(land.land.id)!!
            .points.sortedBy { it.index }
        assertEquals(pts.indices.toList(), stored.map { it.index })
        assertEquals(pts, stored.map { LatLng(it.latitude, it.longitude) })
    }
}
