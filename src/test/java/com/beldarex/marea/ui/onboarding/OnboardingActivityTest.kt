/*
 * Robolectric tests for the entry screen, which routes by two flags in premium_settings. On a
 * first launch the five onboarding items must be shown at full alpha with their headers, and
 * key_onboarding_is_shown must be set. The offerings must load into ProductsHolder in annual,
 * monthly, lifetime order, and continue must then open Premium with extra_from_map false and
 * finish. After onboarding the screen goes straight to Premium, and once Premium has also been
 * shown it goes straight to the map.
 */
package com.beldarex.marea.ui.onboarding

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.beldarex.marea.R
import com.beldarex.marea.data.storage.ProductsHolder
import com.beldarex.marea.ui.map.MapsActivity
import com.beldarex.marea.ui.premium.PremiumActivity
import com.beldarex.marea.waitFor
import com.revenuecat.purchases.PackageType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("premium_settings", Context.MODE_PRIVATE)

    @Test
    fun firstLaunchShowsItemsLoadsOfferingsAndContinueOpensPremium() {
        // Clearing the shared holder means the later wait proves that this launch loaded the
        // offerings.
        ProductsHolder.products = null
        val activity = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        // Two simulated seconds pass before each item is checked as shown at alpha 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val headers = listOf(R.id.header1, R.id.header2, R.id.header3, R.id.header4, R.id.header5)
        val strings = listOf(R.string.onboarding_header1, R.string.onboarding_header2, R.string.onboarding_header3,
            R.string.onboarding_header4, R.string.onboarding_header5)
        listOf(R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5).forEachIndexed { i, id ->
            val item = activity.findViewById<View>(id)
            assertTrue(item.isShown && item.alpha == 1f)
            assertEquals(activity.getString(strings[i]), activity.findViewById<TextView>(headers[i]).text.toString())
        }
        assertTrue(prefs.getBoolean("key_onboarding_is_shown", false))

        // Offerings arrive asynchronously, so the test polls.
        waitFor { ProductsHolder.products != null }
        assertEquals(listOf(PackageType.ANNUAL, PackageType.MONTHLY, PackageType.LIFETIME),
            ProductsHolder.products?.map { it.packageType })

        val continueBtn = activity.findViewById<TextView>(R.id.continueBtn)
        assertEquals(activity.getString(R.string.onboarding_continue), continueBtn.text.toString())
        continueBtn.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumActivity::class.java.name, next.component?.className)
        // Reading with a default of true proves that false was actually put, not merely left
        // absent.
        assertFalse(next.getBooleanExtra("extra_from_map", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun laterLaunchSkipsOnboarding() {
        // With only the onboarding flag set, the screen forwards to Premium and finishes.
        prefs.edit().putBoolean("key_onboarding_is_shown", true).commit()
        val toPremium = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertEquals(PremiumActivity::class.java.name, shadowOf(toPremium).nextStartedActivity.component?.className)
        assertTrue(toPremium.isFinishing)

        // With both flags set, it forwards to the map instead.
        prefs.edit().putBoolean("key_premium_is_shown", true).commit()
        val toMap = Robolectric.buildActivity(OnboardingActivity::class.java).setup().get()
        assertEquals(MapsActivity::class.java.name, shadowOf(toMap).nextStartedActivity.component?.className)
        assertTrue(toMap.isFinishing)
    }
}
