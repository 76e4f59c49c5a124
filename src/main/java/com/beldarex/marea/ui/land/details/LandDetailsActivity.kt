/*
 * Lets the user change a land's name, notes, price and tax and manage the photos attached to it,
 * all through the shared MapsActivity.land. onCreate fills the fields from that land, and onResume
 * rebuilds the photo list from it each time the screen returns. Adding a photo copies the picked
 * or captured image into private storage, inserts an Image row, reloads MapsActivity.land from the
 * database and redraws the list. Deleting the land removes its files and rows and clears
 * MapsActivity.land, which makes the save on the following pause do nothing.
 */
package com.beldarex.marea.ui.land.details

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.marea.R
import com.beldarex.marea.data.model.AppDatabase
import com.beldarex.marea.data.model.Image
import com.beldarex.marea.domain.util.DIR_LAND_IMAGES
import com.beldarex.marea.domain.util.REQUEST_CODE_CAMERA
import com.beldarex.marea.domain.util.REQUEST_CODE_GALLERY
import com.beldarex.marea.domain.util.showToast
import com.beldarex.marea.ui.map.MapsActivity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject

/**
 * Edits the land held in MapsActivity.land; edited fields are stored when the screen pauses.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class LandDetailsActivity : Hilt_LandDetailsActivity() {

    @Inject
    lateinit var database: AppDatabase

    /**
     * Assigned only after the land check below; saveLand and showImages read MapsActivity.land
     * first, the same value onCreate checks before setting these.
     */
    private lateinit var editName: EditText
    private lateinit var editNotes: EditText
    private lateinit var editPrice: EditText
    private lateinit var editTax: EditText
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_land_details)
        // The land is handed over by the map; without it there is nothing to edit.
        val land = MapsActivity.land?.land ?: return finish()

        editName = findViewById(R.id.editName)
        editNotes = findViewById(R.id.editNotes)
        editPrice = findViewById(R.id.editPrice)
        editTax = findViewById(R.id.editTax)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        editName.setText(land.name)
        editNotes.setText(land.notes)
        // Numbers are shown with Double.toString, e.g. a price of 10 appears as 10.0, which
        // saveLand parses back unchanged.
        editPrice.setText(land.price.toString())
        editTax.setText(land.tax.toString())
        findViewById<TextView>(R.id.areaView).text = MapsActivity.areaText
        findViewById<TextView>(R.id.perimeterView).text = MapsActivity.perimeterText
        // Uses the default locale's default date style.
        findViewById<TextView>(R.id.dateView).text = DateFormat.getDateInstance().format(land.date)

        findViewById<Button>(R.id.buttonAddImage).setOnClickListener { selectImage() }
        findViewById<Button>(R.id.buttonDelete).setOnClickListener { deleteLand() }
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every return, so a photo deleted in ImageDetailActivity leaves the list.
        showImages()
    }

    override fun onPause() {
        super.onPause()
        saveLand()
    }

    private fun saveLand() {
        // After a delete the land is gone and nothing is stored.
        val land = MapsActivity.land?.land ?: return
        land.name = editName.text.toString()
        land.notes = editNotes.text.toString()
        // Text that is not a number, including an empty field, is stored as 0.0; e.g. an empty tax
        // field saves 0.0 and 12 saves 12.0.
        land.price = editPrice.text.toString().toDoubleOrNull() ?: 0.0
        land.tax = editTax.text.toString().toDoubleOrNull() ?: 0.0
        database.landDao().update(land)
    }

    private fun showImages() {
        val images = MapsActivity.land?.images ?: return
        // The adapter receives its own ArrayList copy, separate from the land's images list.
        recyclerView.adapter = LandImagesAdapter(this, ArrayList(images))
    }

    private fun reloadLand(landId: Long) {
        // Replaces the shared land with a fresh read so its images include rows inserted since it
        // was loaded.
        MapsActivity.land = database.landWithImagesAndPointsDao().getLandWithImagesAndPoints(landId)
    }

    private fun selectImage() {
        val options = arrayOf(
            getString(R.string.select_image_gallery),
            getString(R.string.select_image_camera)
        )
        AlertDialog.Builder(this)
            .setTitle(R.string.select_image_title)
            .setItems(options) { _, which ->
                if (which == 0) openGallery() else openCamera()
            }
            .show()
    }

    private fun openGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        startActivityForResult(intent, REQUEST_CODE_GALLERY)
    }

    private fun openCamera() {
        // The camera writes into the cache through the file provider; the photo is copied on
        // result.
        val uri = FileProvider.getUriForFile(this, "com.beldarex.marea.fileprovider", cameraFile())
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, REQUEST_CODE_CAMERA)
    }

    /**
     * A fixed name, so each capture overwrites the previous one; onActivityResult reads the same
     * path back.
     */
    private fun cameraFile() = File(cacheDir, "camera.jpg")

    @Deprecated("Deprecated in Java", ReplaceWith("super.onActivityResult(requestCode, resultCode, data)"))
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks add nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // A gallery result carries its content Uri in data; a null data or Uri reaches
            // addImage as null and is reported as an error.
            REQUEST_CODE_GALLERY -> addImage(data?.data)
            REQUEST_CODE_CAMERA -> addImage(Uri.fromFile(cameraFile()))
        }
    }

    private fun addImage(uri: Uri?) {
        val landId = MapsActivity.land?.land?.id ?: return
        // Named by the current time in milliseconds, so photos added in different milliseconds get
        // different names.
        val fileName = "${System.currentTimeMillis()}.jpg"
        try {
            // A missing Uri or a resolver that returns null becomes FileNotFoundException, an
            // IOException, so it takes the same toast path as a failed copy.
            val input = uri?.let { contentResolver.openInputStream(it) }
                ?: throw FileNotFoundException("No image picked")
            // use closes both streams even if copyTo throws.
            input.use {
                File(getDir(DIR_LAND_IMAGES, MODE_PRIVATE), fileName).outputStream()
                    .use { output -> input.copyTo(output) }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            showToast(R.string.select_image_error)
            return
        }
        // The row is written only after the copy succeeded, so a failed copy leaves no Image row
        // behind.
        database.imageDao().insert(Image(0, landId, fileName, Date()))
        reloadLand(landId)
        showImages()
        showToast(R.string.select_image_success)
    }

    private fun deleteLand() {
        AlertDialog.Builder(this)
            .setTitle(R.string.delete_land_title)
            .setMessage(R.string.delete_land_message)
            .setPositiveButton(android.R.string.yes) { _, _ ->
                MapsActivity.land?.let { land ->
                    // Deleting the land cascades to nothing, so images and points go first.
                    val dir = getDir(DIR_LAND_IMAGES, MODE_PRIVATE)
                    land.images.forEach { File(dir, it.image).delete() }
                    database.imageDao().deleteAllForLand(land.land.id)
                    database.mapPointDao().deleteAllForLand(land.land.id)
                    database.landDao().delete(land.land)
                }
                // Cleared even if no land was held, so the onPause that follows finish finds
                // nothing to save.
                MapsActivity.land = null
                finish()
            }
            .setNegativeButton(android.R.string.no) { _, _ -> }
            .show()
    }
}
