/*
 * Shows RevenueCat packages as selectable cells, each with a plan label, a per-week price and a
 * badge on the annual plan. Setting products selects the first package and reports it through
 * onClickListener. Tapping a cell stores it in selectedProduct, redraws every row so only that one
 * is highlighted, and reports it. The callback therefore fires both when data arrives and on each
 * tap.
 */
package com.beldarex.marea.ui.premium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beldarex.marea.R
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType

class ProductAdapter(
    private val onClickListener: (Package) -> Unit
) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    /**
     * A non-empty list replaces the selection with its first package and reports it; a null or
     * empty list leaves selectedProduct unchanged but still redraws.
     */
    var products: List<Package>? = null
        set(value) {
            field = value
            if (value?.isNotEmpty() == true) {
                selectedProduct = value[0]
                onClickListener(value[0])
            }
            notifyDataSetChanged()
        }

    /**
     * bind compares each package against this by equality to pick the highlighted background.
     */
    var selectedProduct: Package? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cell_product, parent, false)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        with(products?.get(position)) {
            if (this != null) holder.bind(this)
        }
    }

    override fun getItemCount(): Int = products?.size ?: 0

    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val innerLayout: LinearLayout = itemView.findViewById(R.id.innerLayout)
        private val packageTypeView: TextView = itemView.findViewById(R.id.packageTypeView)
        private val weeklyPriceView: TextView = itemView.findViewById(R.id.weeklyPriceView)
        private val mostPopularView: TextView = itemView.findViewById(R.id.mostPopularView)

        fun bind(product: Package) {

            // Any other package type maps to -1 and gets an empty label.
            val type = when (product.packageType) {
                PackageType.MONTHLY -> R.string.premium_monthly
                PackageType.ANNUAL -> R.string.premium_yearly
                PackageType.LIFETIME -> R.string.premium_lifetime
                else -> -1
            }
            packageTypeView.text =
                if (type != -1) packageTypeView.context.getString(type) else ""

            // Divisor that turns the full price into a weekly one, e.g. monthly 9_990_000 micros /
            // (4 × 1_000_000) = 2.4975, shown as "2.50"; a year counts as 52 1/7 weeks.
            val numberOfWeeks = when (product.packageType) {
                PackageType.MONTHLY -> 4.0F
                PackageType.ANNUAL -> (52.0F + 1/7F)
                PackageType.LIFETIME -> 1.0F
                else -> 1.0F
            }
            // Price is given in micros, so the divisor also converts to currency units
            val priceAmount = product.product.price.amountMicros.toFloat() / (numberOfWeeks * 1_000_000F)

            // Lifetime divides by 1, so its full price is shown without the weekly format.
            if (product.packageType != PackageType.LIFETIME) {
                weeklyPriceView.text = packageTypeView.context.
                        getString(R.string.premium_weekly_price_format, String.format("%.2f",priceAmount))
            } else {
                weeklyPriceView.text = String.format("%.2f",priceAmount)
            }

            val layoutDrawable =
                if (product == selectedProduct) R.drawable.premium_product_selected_background
                else R.drawable.premium_product_normal_background
            innerLayout.setBackgroundResource(layoutDrawable)

            itemView.setOnClickListener {
                // Selection is set before the redraw so the rebind highlights the tapped row.
                selectedProduct = product
                notifyDataSetChanged()
                onClickListener(product)
            }

            // Only annual packages show the popular badge.
            mostPopularView.visibility =
                if (product.packageType == PackageType.ANNUAL) View.VISIBLE else View.GONE
        }

    }
}
