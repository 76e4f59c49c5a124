/*
 * Shows a land's photos in a RecyclerView, each cell decoding a file from the app's private
 * land-images directory. Rows are inflated per view type, bound by position to the matching Image,
 * and a tap stores that holder's image in the companion field before starting ImageDetailActivity.
 */
package com.beldarex.marea.ui.land.details

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.marea.R
import com.beldarex.marea.data.model.Image
import com.beldarex.marea.domain.util.DIR_LAND_IMAGES
import com.beldarex.marea.domain.util.inflate
import com.beldarex.marea.ui.imagedetail.ImageDetailActivity
import java.io.File

class LandImagesAdapter(
    private val context: Context,
    private val photos: ArrayList<Image>
) : RecyclerView.Adapter<LandImagesAdapter.PhotoHolder>() {

    companion object {
        // Image last clicked, handed over to ImageDetailActivity
        var _image: Image? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        return PhotoHolder(parent.inflate(R.layout.recyclerview_item_row, false))
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {
        val itemPhoto = photos[position]
        holder.bindPhoto(itemPhoto)
    }

    override fun getItemCount(): Int {
        return photos.size
    }

    inner class PhotoHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var view: View = v
        private var item: Image? = null

        init {
            v.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The intent carries no extras, so this static field is the only hand-off; it is
            // shared by every adapter and holder, so the last tap wins.
            _image = item
            val i = Intent(view.context, ImageDetailActivity::class.java)
            context.startActivity(i)
        }

        fun bindPhoto(image: Image) {
            this.item = image
            val viewImage = view.findViewById<ImageView>(R.id.itemImage)
            // image.image is a file name resolved under that private directory; if the file is
            // missing or cannot be decoded, decodeFile returns null and the cell shows no bitmap.
            val file = File(context.getDir(DIR_LAND_IMAGES, Context.MODE_PRIVATE), image.image)
            viewImage.setImageBitmap( BitmapFactory.decodeFile(file.absolutePath) )
        }
    }
}
