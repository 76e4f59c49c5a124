/*
 * Shows the onboarding screen only on the first launch, then opens either the premium screen or
 * the map. onCreate asks the view model whether onboarding was already shown; if so, it moves on
 * at once. Otherwise it inflates the layout, fades the sections in and records that onboarding was
 * shown. Offerings are requested on both paths.
 */
package com.beldarex.marea.ui.onboarding

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.beldarex.marea.databinding.ActivityOnboardingBinding
import com.beldarex.marea.domain.util.EXTRA_FROM_MAP
import com.beldarex.marea.ui.map.MapsActivity
import com.beldarex.marea.ui.premium.PremiumActivity
import com.beldarex.marea.ui.premium.PremiumViewModel
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AppCompatActivity::class)
class OnboardingActivity : Hilt_OnboardingActivity() {
    private val viewModel: PremiumViewModel by viewModels()
    /**
     * This is assigned only on the path that shows onboarding, so initViews and runAnimations must
     * not run on the other path.
     */
    private lateinit var binding: ActivityOnboardingBinding

    companion object {
        const val ANIMATION_DURATION = 500L
        const val ANIMATION_DELAY = 250L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call comes before the branch, so it is made even when this activity finishes at
        // once.
        viewModel.loadOfferings()
        val onboarding = viewModel.isOnboardingShown(this)
        if (onboarding) {
            showNextScreen()
        } else {
            binding = ActivityOnboardingBinding.inflate(layoutInflater)
            setContentView(binding.root)
            initViews()
            // The flag is recorded as soon as the screen is set up, so the next launch skips
            // onboarding even if continue is never tapped.
            viewModel.setOnboardingIsShown(this)
        }
    }

    private fun initViews() {
        binding.continueBtn.setOnClickListener {
            showNextScreen()
        }
        runAnimations()
    }

    private fun runAnimations() {
        val items = listOf(
            binding.layout1,
            binding.layout2,
            binding.layout3,
            binding.layout4,
            binding.layout5,
            binding.actionLayout
        )
        // Each view fades in over 500 ms, staggered by index: layout1 starts at 250 ms and
        // actionLayout at 1500 ms, finishing at 2000 ms.
        for (i in items.indices) {
            val anim = ObjectAnimator.ofFloat(items[i], View.ALPHA, 0f, 1f).apply {
                duration = ANIMATION_DURATION
                startDelay = ANIMATION_DELAY * (i + 1).toLong()
            }
            anim.start()
        }
    }

    private fun showNextScreen() {
        // The premium screen opens with EXTRA_FROM_MAP set to false until the view model reports
        // that it was shown; after that, the map opens directly.
        if (viewModel.isPremiumShown(this)) {
            startActivity(Intent(this, MapsActivity::class.java))
        } else {
            startActivity(Intent(this, PremiumActivity::class.java).apply {
                putExtra(EXTRA_FROM_MAP, false)
            })
        }
        // Finishing takes onboarding off the back stack, so pressing back from the next screen
        // does not return here.
        finish()
    }
}
