/*
 * Robolectric tests for the premium screen. Before each test the shared ProductsHolder is cleared
 * and refilled by a PremiumViewModel, and the test waits until it is non-null so that the screen
 * has its packages when it opens. open passes extra_from_map, which decides the exit: when true,
 * purchase sets RESULT_OK and no activity is started; when false, MapsActivity is started. The
 * tests cover the package rows and selection, purchase without and with the premium entitlement,
 * and leaving by close or back.
 */
package com.beldarex.marea.ui.premium

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldarex.marea.R
import com.beldarex.marea.data.storage.ProductsHolder
import com.beldarex.marea.ui.map.MapsActivity
import com.beldarex.marea.waitFor
import com.revenuecat.purchases.Purchases
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class PremiumActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the screen with the given extra and drains the looper so that the rows are bound.
     */
    private fun open(fromMap: Boolean): PremiumActivity {
        val intent = Intent(app, PremiumActivity::class.java).putExtra("extra_from_map", fromMap)
        return Robolectric.buildActivity(PremiumActivity::class.java, intent).setup().get()
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Looks the view up anywhere in the activity's window.
     */
    private fun text(activity: Activity, id: Int) = text(activity.window.decorView, id)

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Before
    fun loadOfferings() {
        ProductsHolder.products = null
        PremiumViewModel().loadOfferings()
        waitFor { ProductsHolder.products != null }
    }

    @Test
    fun listsPackagesAndSelectionChangesButton() {
        val activity = open(false)
        assertTrue(app.getSharedPreferences("premium_settings", Context.MODE_PRIVATE)
            .getBoolean("key_premium_is_shown", false))
        val list = activity.findViewById<RecyclerView>(R.id.productsList)
        // Every row is expected to be laid out, since a missing holder fails at !!.
        val rows = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals(3, list.adapter!!.itemCount)
        // Yearly comes first and alone has the most-popular badge; yearly and monthly show a
        // weekly price, and lifetime shows its plain price.
        assertEquals(listOf("Yearly", "Monthly", "Lifetime"), rows.map { text(it, R.id.packageTypeView) })
        assertEquals(listOf(activity.getString(R.string.premium_weekly_price_format, "0.58"),
            activity.getString(R.string.premium_weekly_price_format, "1.25"), "59.99"),
            rows.map { text(it, R.id.weeklyPriceView) })
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE),
            rows.map { it.findViewById<View>(R.id.mostPopularView).visibility })
        // With yearly preselected, the button reads continue and the description quotes the yearly
        // $29.99.
        assertEquals(activity.getString(R.string.premium_continue), text(activity, R.id.okBtn))
        assertEquals(activity.getString(R.string.premium_yearly_description, "$29.99"), text(activity, R.id.descriptionView))

        // Selecting lifetime switches the button to purchase and shows the lifetime description.
        rows[2].performClick()
        assertEquals(activity.getString(R.string.premium_purchase), text(activity, R.id.okBtn))
        assertEquals(activity.getString(R.string.premium_lifetime_description), text(activity, R.id.descriptionView))
    }

    @Test
    fun purchaseFailsUnpaidThenSucceedsWhenGranted() {
        val unpaid = open(false)
        // Without the entitlement the purchase ends in a toast and the screen stays open.
        unpaid.findViewById<View>(R.id.okBtn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(unpaid.isFinishing)

        // Once the entitlement is active, purchase finishes the screen; from the map it returns
        // RESULT_OK and starts nothing, otherwise it starts MapsActivity.
        Purchases.sharedInstance.setEntitlementActiveForTest("premium", true)
        shadowOf(Looper.getMainLooper()).idle()
        for (fromMap in listOf(true, false)) {
            val activity = open(fromMap)
            activity.findViewById<View>(R.id.okBtn).performClick()
            waitFor { activity.isFinishing }
            val next = shadowOf(activity).nextStartedActivity
            if (fromMap) {
                assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
                assertNull(next)
            } else {
                assertEquals(MapsActivity::class.java.name, next.component?.className)
            }
        }
    }

    @Test
    fun closeAndBackLeadToMap() {
        // Close and back both finish the screen and follow the same extra_from_map rule as a
        // purchase.
        for (fromMap in listOf(false, true)) {
            val closed = open(fromMap)
            closed.findViewById<View>(R.id.closeBtn).performClick()
            val backed = open(fromMap)
            @Suppress("DEPRECATION") backed.onBackPressed()
            for (activity in listOf(closed, backed)) {
                assertTrue(activity.isFinishing)
                val next = shadowOf(activity).nextStartedActivity
                if (fromMap) assertNull(next) else assertEquals(MapsActivity::class.java.name, next.component?.className)
            }
        }
    }
}
