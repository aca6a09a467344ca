/*
 * Shows a four-page onboarding pager where each page is a TutorialFragmentSinglePage built from
 * the resource ids in pageContent. The pager, adapter, dot indicators and buttons are wired only
 * when the base class reports the view as created for the first time. A page-change listener keeps
 * selectedPagePosition in step with the pager, and that value is saved to and restored from
 * instance state. Skip, or Next on the last page, marks the tutorial as shown, logs an analytics
 * event and navigates to the web view.
 */
package com.eldafen.ui.tutorial

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.R
import com.solrovan.FragmentTutorialBinding
import com.google.firebase.analytics.FirebaseAnalytics
import com.eldafen.common.SharedPrefsManager
import com.eldafen.ui.base.BaseFragment
import javax.inject.Inject

class TutorialFragment : BaseFragment() {
    private var _binding: FragmentTutorialBinding? = null
    /**
     * Valid only between onFragmentViewCreated and onDestroyView; reading it outside that window
     * throws a NullPointerException.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var sharedPrefsManager: SharedPrefsManager

    /**
     * Mirrors the pager's current item and is updated by onPageSelected; isLastPage and the Next
     * button read it.
     */
    private var selectedPagePosition = 0

    /**
     * In each row, index 0 is the drawable, 1 the title string and 2 the description string,
     * matching initPageFragmentsList; the row count sets the page count.
     */
    private val pageContent = listOf(
        listOf(R.drawable.tutorial_page_1, R.string.tutorial_page_1_title, R.string.tutorial_page_1_description),
        listOf(R.drawable.tutorial_page_2, R.string.tutorial_page_2_title, R.string.tutorial_page_2_description),
        listOf(R.drawable.tutorial_page_3, R.string.tutorial_page_3_title, R.string.tutorial_page_3_description),
        listOf(R.drawable.tutorial_page_4, R.string.tutorial_page_4_title, R.string.tutorial_page_4_description)
    )

    /**
     * Filled once by initPageFragmentsList; the adapter hands out these same instances by
     * position.
     */
    private val pageFragmentList = mutableListOf<TutorialFragmentSinglePage>()

    override fun getLayoutId(): Int = R.layout.fragment_tutorial

    override fun onFragmentViewCreated(
        view: View,
        savedInstanceState: Bundle?,
        createdFirstTime: Boolean
    ) {
        _binding = FragmentTutorialBinding.bind(view)
        if (createdFirstTime) {
            initViews()
        }
        // After a configuration change, a saved position such as 2 is read back and the pager is
        // moved to that page.
        savedInstanceState?.let { bundle ->
            selectedPagePosition = bundle.getInt(EXTRA_SELECTED_PAGE_POSITION)
            displayPage(selectedPagePosition)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_SELECTED_PAGE_POSITION, selectedPagePosition)
    }

    private fun initViews() {
        // Must run before the adapter is attached, because getItem indexes this list.
        initPageFragmentsList()
        val pagerAdapter =
            TutorialPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
        binding.tutorialViewPager.addOnPageChangeListener(pageChangeListener)
        // With four pages, a limit of 3 keeps every page attached while any one is shown.
        binding.tutorialViewPager.offscreenPageLimit = OFFSCREEN_PAGE_LIMIT
        binding.tutorialViewPager.adapter = pagerAdapter
        binding.tutorialDotIndicators.setupWithViewPager(binding.tutorialViewPager, true)
        disableClickOnDotIndicators()
        binding.tutorialBtnSkip.setOnClickListener { openWebView() }
        // From position 1 this shows page 2; at position 3, which is the last index, it opens the
        // web view instead.
        binding.tutorialBtnNextContainer.setOnClickListener {
            if (isLastPage()) {
                openWebView()
            } else {
                displayPage(selectedPagePosition + 1)
            }
        }
    }

    private fun initPageFragmentsList() {
        for (pagePosition in pageContent.indices) {
            val arguments = bundleOf(
                TutorialFragmentSinglePage.ARG_IMAGE_RES_ID to pageContent[pagePosition][0],
                TutorialFragmentSinglePage.ARG_TITLE_RES_ID to pageContent[pagePosition][1],
                TutorialFragmentSinglePage.ARG_DESCRIPTION_RES_ID to pageContent[pagePosition][2]
            )
            // Built reflectively through the no-argument constructor; the page contents travel
            // only in the arguments bundle.
            val pageFragmentInstance = TutorialFragmentSinglePage::class.java.newInstance()
            pageFragmentInstance.arguments = arguments
            pageFragmentList.add(pageFragmentInstance)
        }
    }

    private fun isLastPage(): Boolean {
        // With four rows in pageContent, the last index is 3.
        return selectedPagePosition == pageContent.size - 1
    }

    private fun disableClickOnDotIndicators() {
        // Relies on the indicator's first child being a LinearLayout with one child per dot, or
        // the cast fails; returning true consumes each touch, so tapping a dot never changes the
        // page.
        val tabStrip = binding.tutorialDotIndicators.getChildAt(0) as LinearLayout
        for (i in 0 until tabStrip.childCount) {
            tabStrip.getChildAt(i).setOnTouchListener { _, _ -> true }
        }
    }

    private fun openWebView() {
        // The flag is stored before navigating, so leaving through either button counts as having
        // seen the tutorial.
        sharedPrefsManager.setTutorialShown(true)
        firebaseAnalytics.logEvent("webview_started", null)
        findNavController().navigate(R.id.action_tutorialFragment_to_webViewFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun displayPage(pagePosition: Int) {
        // Changing currentItem fires onPageSelected, which updates selectedPagePosition.
        binding.tutorialViewPager.currentItem = pagePosition
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            selectedPagePosition = position
        }
    }

    /**
     * Inner, so it can read pageContent and pageFragmentList; this behaviour lets only the visible
     * page reach the resumed state.
     */
    inner class TutorialPagerAdapter(fm: FragmentManager, behavior: Int) :
        FragmentStatePagerAdapter(fm, behavior) {
        override fun getCount(): Int {
            return pageContent.size
        }

        override fun getItem(position: Int): Fragment {
            return pageFragmentList[position]
        }
    }

    companion object {
        private const val EXTRA_SELECTED_PAGE_POSITION = "extra_selected_page_position"
        private const val OFFSCREEN_PAGE_LIMIT = 3
    }
}
