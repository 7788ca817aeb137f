/*
 * Shows a swipeable tutorial from page objects passed in the launching intent. When both URLs are
 * present, it stores the pages and URLs as a config in the view model, binds the pager, and feeds
 * each selected page position back into the view model's page index. Otherwise nothing is bound
 * and only a debug message is logged.
 */
package com.dalverix.typerks.tutorial

import android.graphics.Typeface
import android.os.Bundle
import androidx.activity.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.dalverix.typerks.activities.BaseActivity
import com.dalverix.typerks.models.TutorialPage
import app.ui.binding.TutorialBinding
import timber.log.Timber
import tutorial.TutorialAdapter
import tutorial.TutorialConfig
import tutorial.TutorialViewModel

class TutorialActivity : BaseActivity() {
	private val viewModel: TutorialViewModel by viewModels()
	private lateinit var binding: TutorialBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = TutorialBinding.inflate(layoutInflater).apply {
			lifecycleOwner = this@TutorialActivity
		}
		setContentView(binding.root)
		// Casting a missing extra to a non-null Array throws.
		val rawPages = intent.getSerializableExtra("pages") as Array<*>
		// Each element is cast individually, so any element that is not a TutorialPage throws
		// ClassCastException.
		val pages = Array(rawPages.size) { rawPages[it] as TutorialPage }.asList()
		val signInUrl = intent.getStringExtra("signInUrl")
		val createAccountUrl = intent.getStringExtra("createAccountUrl")
		if (signInUrl != null && createAccountUrl != null) {
			viewModel.tutorials.setValue(TutorialConfig(pages, signInUrl, createAccountUrl))
			binding.viewModel = viewModel
			binding.pager.adapter = TutorialAdapter(pages)
			binding.pager.registerOnPageChangeCallback(
				object : ViewPager2.OnPageChangeCallback() {
					override fun onPageSelected(position: Int) {
						super.onPageSelected(position)
						// postValue queues the update for the main thread instead of setting it
						// immediately.
						viewModel.pageIndex.postValue(position)
					}
				}
			)
			// Loads the font once and shares it between both buttons.
			Typeface.createFromAsset(
				assets,
				"fonts/Bozon-Bold.otf"
			).let {
				binding.nextButton.typeface = it
				binding.skipButton.typeface = it
			}
		} else {
			Timber.d("Sign in and create account URLs are absent!")
		}
	}
}
