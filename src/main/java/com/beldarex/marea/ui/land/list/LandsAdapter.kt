/*
 * Shows the user's lands as a scrolling list, one row per land with its name, its area in the
 * chosen units and its first photo. Assigning the lands property replaces the whole list and
 * redraws every row. Each row computes its area again from the land's points whenever it is bound.
 * Tapping a row passes that row's land to the listener given in the constructor.
 */
package com.beldarex.marea.ui.land.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.maps.model.LatLng
import com.beldarex.marea.data.model.LandWithImagesAndPoints
import com.beldarex.marea.databinding.CellLandBinding
import com.beldarex.marea.domain.util.DIR_LAND_IMAGES
import com.beldarex.marea.domain.util.UNITS_AREA
import com.beldarex.marea.domain.util.Util
import java.io.File
import java.text.NumberFormat

class LandsAdapter(
    private val context: Context,
    private val onClickListener: (LandWithImagesAndPoints) -> Unit,
    private val units: Int
) : RecyclerView.Adapter<LandsAdapter.LandViewHolder>() {
    /**
     * Formats in the device's default locale with at most two fraction digits, so 1234.5678
     * becomes "1,234.57" in US English.
     */
    private val formatter = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 2
    }

    /**
     * While this is null, getItemCount reports zero rows. Each assignment redraws all rows,
     * because no diff is computed.
     */
    var lands: List<LandWithImagesAndPoints>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class LandViewHolder(private val binding: CellLandBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(land: LandWithImagesAndPoints) {
            binding.landNameView.text = land.land.name
            val points = land.points.map { LatLng(it.latitude, it.longitude) }
            // The same units value is passed to Util.getArea and used as the index into
            // UNITS_AREA, so it must be a valid index into that array.
            val currentArea = Util.getArea(points, units)
            binding.landAreaView.text = formatter.format(currentArea).plus(" ")
                .plus(UNITS_AREA[units])
            // Only the first image is shown, loaded by file name from the app-private land images
            // directory.
            if (land.images.isNotEmpty()) {
                Glide.with(itemView).load(
                    File(
                        context.getDir(
                            DIR_LAND_IMAGES,
                            Context.MODE_PRIVATE
                        ), land.images[0].image
                    )
                ).into(binding.landImageView)
            } else {
                // A recycled row drops the photo, or pending load, of the land it showed before.
                Glide.with(itemView).clear(binding.landImageView)
            }
            // The listener is set again on every bind, so a recycled row reports the land it now
            // shows.
            binding.root.setOnClickListener {
                onClickListener(land)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LandViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CellLandBinding.inflate(layoutInflater, parent, false)
        return LandViewHolder(binding)
    }

    override fun onBindViewHolder(holder: LandViewHolder, position: Int) {
        // When lands is null no row is bound. A position past the end of the list makes get throw.
        lands?.get(position)?.let {
            holder.bind(it)
        }
    }

    override fun getItemCount() = lands?.size ?: 0
}
