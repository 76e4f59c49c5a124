/*
 * Robolectric tests for the map screen's toolbar menu, premium lock, launch counting and feedback
 * mail. Each test clears the companion land and builds a fresh MapsActivity through open, which
 * drains the main looper so startup work has run. The lock is read with calcUnlocked: pressing
 * calc must either show a new price dialog or start PremiumActivity, never both and never neither.
 * The app-package preferences hold key_unlocked and the launch count, while premium_settings holds
 * key_premium_is_shown.
 */
package com.beldarex.marea.ui.map

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.MailTo
import android.os.Looper
import android.view.View
import com.beldarex.marea.R
import com.beldarex.marea.ui.premium.PremiumActivity
import com.revenuecat.purchases.Purchases
import java.time.Duration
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
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MapMenuTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE)
    /**
     * Main looper shadow; the tests idle it after each action so that posted callbacks run.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun noLand() {
        MapsActivity.land = null
    }

    /**
     * Builds and resumes a new MapsActivity and drains the looper before returning it.
     */
    private fun open() = Robolectric.buildActivity(MapsActivity::class.java).setup().get().also { looper.idle() }

    /** Unlocked, the calc button opens the price dialog; locked, it opens Premium. */
    private fun calcUnlocked(activity: MapsActivity): Boolean {
        // The latest dialog is recorded first, so a dialog from an earlier click is not taken for
        // a new one.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        activity.findViewById<View>(R.id.button_calc).performClick()
        // A dialog counts only if it is a different object and is showing; it is dismissed so that
        // the next call starts clean.
        val dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before && it.isShowing }
        dialog?.dismiss()
        // Robolectric's nextStartedActivity also removes the intent from the queue, so a later
        // call cannot see it again.
        val premium = shadowOf(activity).nextStartedActivity?.component?.className == PremiumActivity::class.java.name
        // True when exactly one outcome happened: a dialog without a Premium start, or a Premium
        // start without a dialog.
        assertTrue(premium != (dialog != null))
        return dialog != null
    }

    @Test
    fun unlockOpensPremiumFromMapAndMapReinitialisesOnResult() {
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.action_unlock)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PremiumActivity::class.java.name, started.intent.component?.className)
        // Premium must be started for a result with request code 104 and extra_from_map true, and
        // with no location request yet.
        assertEquals(104, started.requestCode)
        assertTrue(started.intent.getBooleanExtra("extra_from_map", false))
        assertNull(shadowOf(activity).lastRequestedPermission)

        // The premium flag is committed before the result arrives, so the map's reinitialisation
        // is expected to ask for fine location.
        app.getSharedPreferences("premium_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("key_premium_is_shown", true).commit()
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        looper.idle()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }

    @Test
    fun restoreStoresUnlockedStateAndCustomerInfoUpdateChangesLock() {
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.action_restore)
        looper.idle()
        // With no active entitlement, restore still shows the success toast but stores
        // key_unlocked false, and calc stays locked.
        assertEquals(app.getString(R.string.action_restore_successfully), ShadowToast.getTextOfLatestToast())
        // Reading with a default of true proves that false was actually written.
        assertFalse(settings.getBoolean("key_unlocked", true))
        assertFalse(calcUnlocked(activity))

        // Turning the entitlement on through the test hook must unlock calc once the looper idles,
        // with no restore click.
        Purchases.sharedInstance.setEntitlementActiveForTest("premium", true)
        looper.idle()
        assertTrue(calcUnlocked(activity))
        // The flag is reset to false so that the next restore has to write true from the active
        // entitlement.
        settings.edit().putBoolean("key_unlocked", false).commit()
        shadowOf(activity).clickMenuItem(R.id.action_restore)
        looper.idle()
        assertTrue(settings.getBoolean("key_unlocked", false))
    }

    @Test
    fun offlineTheStoredStateDecidesLock() {
        // With no active network the stored key_unlocked decides the lock; each value is tried on
        // a freshly opened activity.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        for (stored in listOf(false, true)) {
            settings.edit().putBoolean("key_unlocked", stored).commit()
            assertEquals(stored, calcUnlocked(open()))
        }
    }

    @Test
    fun feedbackStartsEmailToAppAddressWithSubject() {
        val activity = open()
        shadowOf(activity).clickMenuItem(R.id.action_feedback)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, intent.action)
        // MailTo parses the mailto URI, so the recipient and subject can be compared with the
        // app's strings.
        val mail = MailTo.parse(intent.data.toString())
        assertEquals(app.getString(R.string.email_address), mail.to)
        assertEquals(app.getString(R.string.email_subject), mail.subject)
    }

    @Test
    fun launchCountGrowsEachLaunchAndSecondLaunchAsksForReview() {
        // Two launches in one test: the count must read 1 and then 2, and only the second launch
        // may log a review request.
        for (launch in 1..2) {
            // Logs are cleared on each pass so that a request logged in the first pass cannot
            // satisfy the second check.
            ShadowLog.clear()
            open()
            // One simulated second passes so that delayed launch work has run before the count is
            // read.
            looper.idleFor(Duration.ofSeconds(1))
            assertEquals(launch, settings.getInt("key_app_launch_count", 0))
            // The review library logs each request it gets (and then finds no Play Store here).
            assertEquals(launch == 2, ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg })
        }
    }
}
