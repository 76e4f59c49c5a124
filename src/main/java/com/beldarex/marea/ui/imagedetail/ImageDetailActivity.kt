/*
 * Displays a land photo and lets the user delete it. The photo to show is read from the static
 * LandImagesAdapter._image, set before this screen starts, and its file is looked up by name in
 * the app's private image directory. Deleting removes the database row, then the file, then
 * refreshes MapsActivity.land if it holds the photo, clears the selection and closes the screen.
 */
package com.beldarex.marea.ui.imagedetail

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.beldarex.marea.R
import com.beldarex.marea.data.model.AppDatabase
import com.beldarex.marea.domain.util.DIR_LAND_IMAGES
import com.beldarex.marea.ui.land.details.LandImagesAdapter
import com.beldarex.marea.ui.map.MapsActivity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject

/**
 * Shows the image last tapped in the land's details (LandImagesAdapter._image).
 */
@AndroidEntryPoint(AppCompatActivity::class)
class ImageDetailActivity : Hilt_ImageDetailActivity() {

    @Inject
    lateinit var database: AppDatabase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)
        // With no selected image the view stays empty; decodeFile returns null for a missing or
        // unreadable file, which also leaves it blank.
        LandImagesAdapter._image?.let { image ->
            findViewById<ImageView>(R.id.imageView)
                .setImageBitmap(BitmapFactory.decodeFile(imageFile(image.image).absolutePath))
        }
    }

    /**
     * The same directory LandDetailsActivity copies picked photos into, so names stored in Image
     * rows resolve here.
     */
    private fun imageFile(name: String) = File(getDir(DIR_LAND_IMAGES, MODE_PRIVATE), name)

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.land_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_delete) {
            deleteImage()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun deleteImage() {
        LandImagesAdapter._image?.let { image ->
            database.imageDao().delete(image)
            imageFile(image.image).delete()
            // Reloading the land drops the deleted image from the list the details screen shows.
            MapsActivity.land?.let { land ->
                if (land.images.contains(image)) {
                    MapsActivity.land = database.landWithImagesAndPointsDao()
                        .getLandWithImagesAndPoints(land.land.id)
                }
            }
            LandImagesAdapter._image = null
        }
        finish()
    }
}
