/*
 * Runs ImageDetailActivity under Robolectric against the app's database. It stores a land, a 4×3
 * PNG file and an Image row for it, selects that image through LandImagesAdapter._image and
 * MapsActivity.land, then opens the screen. It checks the bitmap size to show the file was
 * decoded, then triggers the delete menu item and checks that file, row and the shared land's
 * image list are all gone and the activity finishes.
 */
package com.beldarex.marea.ui.imagedetail

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.beldarex.marea.R
import com.beldarex.marea.data.model.Image
import com.beldarex.marea.data.model.Land
import com.beldarex.marea.ui.land.details.LandImagesAdapter
import com.beldarex.marea.ui.map.MapsActivity
import java.awt.image.BufferedImage
import java.io.File
import java.util.Date
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageDetailActivityTest {
    @Test
    fun showsPickedPhotoAndDeletesRowAndFile() {
        // Cleared so the first activity has no photo to decode before the file exists.
        LandImagesAdapter._image = null
        // With no photo picked the screen is empty, but Hilt has injected the app's database.
        val empty = Robolectric.buildActivity(ImageDetailActivity::class.java).create().get()
        val db = empty.database
        val landId = db.landDao().insert(Land(0, 1.0, 2.0, Date(), "Field", "", 0.0, 0.0))
        val file = File(empty.getDir("images", Context.MODE_PRIVATE), "p.png")
        ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file)
        val image = Image(0, landId, "p.png", Date())
        // The inserted key is written back so the delete and the later lookups refer to the stored
        // row.
        image.id = db.imageDao().insert(image)
        LandImagesAdapter._image = image
        MapsActivity.land = db.landWithImagesAndPointsDao().getLandWithImagesAndPoints(landId)

        val a = Robolectric.buildActivity(ImageDetailActivity::class.java).setup().get()
        // The photo's own size shows that its file was read.
        val bitmap = (a.findViewById<ImageView>(R.id.imageView).drawable as BitmapDrawable).bitmap
        assertEquals(4 to 3, bitmap.width to bitmap.height)
        shadowOf(a).clickMenuItem(R.id.action_delete)
        assertFalse(file.exists())
        assertEquals(emptyList<Image>(), db.landWithImagesAndPointsDao().getLandWithImagesAndPoints(landId)!!.images)
        assertEquals(emptyList<Image>(), MapsActivity.land!!.images)
        assertTrue(a.isFinishing)
    }
}
