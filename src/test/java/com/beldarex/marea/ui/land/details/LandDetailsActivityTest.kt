/*
 * Drives LandDetailsActivity under Robolectric with the app's database. Before each test a land
 * with one map point is stored and loaded into MapsActivity.land with fixed area and perimeter
 * texts. The tests check the fields shown and saved on pause, the gallery import with a failing
 * and a working Uri, opening a listed photo, and deleting the land with its image and point.
 * Dialogs, activity results and toasts are driven through Robolectric shadows, and table contents
 * are checked by counting rows with raw SQL.
 */
package com.beldarex.marea.ui.land.details

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.marea.R
import com.beldarex.marea.data.model.AppDatabase
import com.beldarex.marea.data.model.Image
import com.beldarex.marea.data.model.Land
import com.beldarex.marea.data.model.MapPoint
import com.beldarex.marea.ui.imagedetail.ImageDetailActivity
import com.beldarex.marea.ui.map.MapsActivity
import java.io.ByteArrayInputStream
import java.io.File
import java.text.DateFormat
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LandDetailsActivityTest {
    private lateinit var db: AppDatabase
    private var id = 0L

    @Before
    fun storeLand() {
        MapsActivity.land = null
        // Without a land the screen finishes at once, but Hilt has injected the app's database.
        db = Robolectric.buildActivity(LandDetailsActivity::class.java).create().get().database
        // Date(0) and the values here are what the first test expects on screen, e.g. price 10.0
        // shows as 10.0.
        id = db.landDao().insert(Land(0, 1.0, 2.0, Date(0), "Field", "Flat", 10.0, 2.5))
        db.mapPointDao().insert(MapPoint(0, id, 1.0, 2.0, 0))
        MapsActivity.land = db.landWithImagesAndPointsDao().getLandWithImagesAndPoints(id)
        MapsActivity.areaText = "5 m²"
        MapsActivity.perimeterText = "9 m"
    }

    private fun start() = Robolectric.buildActivity(LandDetailsActivity::class.java).setup()

    private fun Activity.text(viewId: Int) = findViewById<TextView>(viewId).text.toString()

    /**
     * Counts a table's rows directly, bypassing the DAOs, so deletes are checked against what is
     * stored.
     */
    private fun count(table: String) =
        db.query("SELECT COUNT(*) FROM $table", null).use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun showsLandAndStoresEditsOnPause() {
        val controller = start()
        val a = controller.get()
        assertEquals(listOf("Field", "Flat", "10.0", "2.5", "5 m²", "9 m", DateFormat.getDateInstance().format(Date(0))),
            listOf(R.id.editName, R.id.editNotes, R.id.editPrice, R.id.editTax, R.id.areaView, R.id.perimeterView, R.id.dateView).map { a.text(it) })
        a.findViewById<TextView>(R.id.editName).text = "Farm"
        a.findViewById<TextView>(R.id.editPrice).text = "12"
        // An empty tax field must be saved as 0.0, as the assertion below expects.
        a.findViewById<TextView>(R.id.editTax).text = ""
        // Pausing triggers saveLand, so the database holds the edits without the activity
        // finishing.
        controller.pause()
        val stored = db.landDao().getById(id)!!
        assertEquals(listOf("Farm", 12.0, 0.0), listOf(stored.name, stored.price, stored.tax))
    }

    private fun pickFromGallery(a: Activity, data: Intent) {
        a.findViewById<TextView>(R.id.buttonAddImage).performClick()
        // Item 0 of the source dialog is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        // receiveResult calls onActivityResult with the gallery request code, as if the picker had
        // returned.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun galleryPhotoIsStoredListedAndOpens() {
        val a = start().get()
        // An Intent without data yields a null Uri, which addImage reports with the error toast
        // and no row.
        pickFromGallery(a, Intent())
        assertEquals(a.getString(R.string.select_image_error), ShadowToast.getTextOfLatestToast())
        assertEquals(0, count("Image"))

        val uri = Uri.parse("content://media/photo/1")
        // Three bytes registered for the Uri let the copy be checked by file length.
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1, 2, 3)))
        pickFromGallery(a, Intent().setData(uri))
        assertEquals(a.getString(R.string.select_image_success), ShadowToast.getTextOfLatestToast())
        val image = db.landWithImagesAndPointsDao().getLandWithImagesAndPoints(id)!!.images.single()
        assertEquals(3L, File(a.getDir("images", Context.MODE_PRIVATE), image.image).length())

        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Tapping the first row must start ImageDetailActivity with this image selected.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(ImageDetailActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals(image, LandImagesAdapter._image)
    }

    @Test
    fun deleteAfterConfirmingRemovesLandImagesAndPoints() {
        // A file named like the stored image shows deleteLand removes photos on disk as well as
        // rows.
        val file = File(RuntimeEnvironment.getApplication().getDir("images", Context.MODE_PRIVATE), "a.jpg").apply { writeText("x") }
        db.imageDao().insert(Image(0, id, "a.jpg", Date()))
        // Reloaded so the shared land lists the new image, which deleteLand reads to find the
        // files to remove.
        MapsActivity.land = db.landWithImagesAndPointsDao().getLandWithImagesAndPoints(id)
        val a = start().get()
        a.findViewById<TextView>(R.id.buttonDelete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(0, 0, 0), listOf(count("Land"), count("Image"), count("MapPoint")))
        assertTrue(!file.exists() && a.isFinishing)
        assertNull(MapsActivity.land)
    }
}
