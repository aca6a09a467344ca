/*
 * Robolectric tests for the first run. The notice leads to a four-page tutorial with distinct
 * content, dot indicators that only reflect the page, and Next and Skip buttons. Finishing or
 * skipping sets the tutorial flag, opens the web view and logs one analytics event, and a later
 * launch starts on the web view. The analytics shadow records events, and the selected page must
 * survive recreation.
 */
package com.eldafen.ui.tutorial

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentStatePagerAdapter
import com.R
import com.eldafen.ShadowFirebaseAnalytics
import com.eldafen.currentScreen
import com.eldafen.navHost
import com.eldafen.ui.MainActivity
import com.eldafen.ui.notice.NoticeFragment
import com.eldafen.ui.webView.WebViewFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFirebaseAnalytics::class])
class FirstRunTest {

    /**
     * The shadow's event list is static and survives across tests, so it is emptied before each
     * one.
     */
    @Before
    fun clearEvents() = ShadowFirebaseAnalytics.events.clear()

    /**
     * setup() drives the new activity through create, start, resume and visible.
     */
    private fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    private fun openTutorial(activity: MainActivity): TutorialFragment {
        (activity.currentScreen() as NoticeFragment).requireView().findViewById<TextView>(R.id.notice_btn_continue).performClick()
        // currentScreen idles the main looper through navHost, so the navigation triggered by the
        // click has run before the cast.
        return activity.currentScreen() as TutorialFragment
    }

    private fun click(view: android.view.View) {
        // After the click, the main looper is drained so posted page changes and navigation
        // complete before anything is asserted.
        view.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun assertWebViewOpenedAndLogged(activity: MainActivity) {
        assertTrue(activity.currentScreen() is WebViewFragment)
        // Exactly one event, from the activity's own analytics instance, means nothing else was
        // logged on the way.
        assertEquals(listOf(activity.firebaseAnalytics to "webview_started"), ShadowFirebaseAnalytics.events)
        assertTrue(activity.sharedPrefsManager.isTutorialShown())
    }

    @Test
    fun noticeLeadsToTutorialPagesWithTheirOwnContentAndDotsThatIgnoreTouches() {
        val activity = launch().get()
        // On a fresh install, the navigation graph is the notice graph.
        assertEquals(R.id.nav_graph_notice, activity.navHost().navController.graph.id)
        val tutorial = openTutorial(activity)
        val root = tutorial.requireView()
        val pager = root.findViewById<androidx.viewpager.widget.ViewPager>(R.id.tutorial_view_pager)
        val adapter = pager.adapter as FragmentStatePagerAdapter
        assertEquals(4, adapter.count)
        // The test expects getItem to return page fragments that already have views, not new
        // detached ones.
        val titles = (0 until 4).map { adapter.getItem(it).requireView().findViewById<TextView>(R.id.tutorial_page_title).text.toString() }
        assertEquals(listOf("Welcome", "Pick an image", "Fit the product", "Save the result"), titles)
        val images = (0 until 4).map {
            val image = adapter.getItem(it).requireView().findViewById<android.widget.ImageView>(R.id.tutorial_page_image)
            shadowOf(image.drawable).createdFromResId
        }
        // Each page must be built from its own drawable resource, in page order.
        assertEquals(listOf(R.drawable.tutorial_page_1, R.drawable.tutorial_page_2, R.drawable.tutorial_page_3, R.drawable.tutorial_page_4), images)
        assertTrue(adapter.getItem(2).requireView().findViewById<TextView>(R.id.tutorial_page_description).text.startsWith("Place"))

        val dots = root.findViewById<TabLayout>(R.id.tutorial_dot_indicators)
        assertEquals(4, dots.tabCount)
        // The TabLayout's first child is the strip holding one view per tab, and index 2 is the
        // third dot.
        val dot = (dots.getChildAt(0) as LinearLayout).getChildAt(2)
        val time = SystemClock.uptimeMillis()
        // A tap on the third dot is dispatched as a down event followed by an up event.
        dot.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        dot.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        ShadowLooper.idleMainLooper()
        // The pager stays on page 0, so the dots only indicate the page and never select it.
        assertEquals(0, pager.currentItem)

        click(root.findViewById(R.id.tutorial_btn_next_container))
        // Next moves the pager by one page, and the dots follow the pager.
        assertEquals(1, pager.currentItem)
        assertEquals(1, dots.selectedTabPosition)
        // Turning pages logs no analytics.
        assertTrue(ShadowFirebaseAnalytics.events.isEmpty())
    }

    /** Colour drawn at the centre of each dot, read from the rendered strip. */
    private fun dotColors(dots: TabLayout): List<Int> {
        ShadowLooper.idleMainLooper()
        // The bitmap is sized to the whole TabLayout. NATIVE graphics mode makes the drawing
        // produce real pixels.
        val bitmap = Bitmap.createBitmap(dots.width, dots.height, Bitmap.Config.ARGB_8888)
        dots.draw(Canvas(bitmap))
        val strip = dots.getChildAt(0) as LinearLayout
        return (0 until strip.childCount).map {
            val dot = strip.getChildAt(it)
            // Dot positions are relative to the strip and the strip's position is relative to the
            // TabLayout, so both offsets are added to land on the dot's centre in the bitmap.
            bitmap.getPixel(strip.left + dot.left + dot.width / 2, strip.top + dot.top + dot.height / 2)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun fourDotsBetweenSkipAndNextShowTheCurrentPage() {
        val root = openTutorial(launch().get()).requireView()
        val dots = root.findViewById<TabLayout>(R.id.tutorial_dot_indicators)
        val first = dotColors(dots)
        assertEquals(4, first.size)
        // Every dot is fully opaque, so no dot is hidden or blended into the background.
        assertTrue(first.all { Color.alpha(it) == 255 })
        // The selected first dot differs in colour from the rest.
        assertTrue(first[0] != first[1])
        // The three unselected dots share one colour.
        assertEquals(List(3) { first[1] }, first.drop(1))
        // Skip ends before the dots begin, and Next starts after they end.
        assertTrue(root.findViewById<android.view.View>(R.id.tutorial_btn_skip).right <= dots.left)
        assertTrue(dots.right <= root.findViewById<android.view.View>(R.id.tutorial_btn_next_container).left)

        repeat(3) { click(root.findViewById(R.id.tutorial_btn_next_container)) }
        // After three Next clicks the last page is selected, so the colours mirror the first
        // reading: three unselected dots followed by one selected.
        assertEquals(first.reversed(), dotColors(dots))
    }

    @Test
    fun nextOnTheLastPageMarksTheTutorialShownAndTheNextLaunchOpensTheWebView() {
        val activity = launch().get()
        val root = openTutorial(activity).requireView()
        repeat(3) { click(root.findViewById(R.id.tutorial_btn_next_container)) }
        // Reaching the last page doesn't set the flag; only finishing does.
        assertFalse(activity.sharedPrefsManager.isTutorialShown())
        // Next on the last page finishes the tutorial.
        click(root.findViewById(R.id.tutorial_btn_next_container))
        assertWebViewOpenedAndLogged(activity)

        // The second launch must log its own single event, so earlier events are cleared first.
        ShadowFirebaseAnalytics.events.clear()
        val next = launch().get()
        val host = next.navHost()
        // The second launch reads the saved flag and starts on the web view graph directly.
        assertEquals(R.id.nav_graph_web_view, host.navController.graph.id)
        assertWebViewOpenedAndLogged(next)
    }

    @Test
    fun skipMarksTheTutorialShownAndOpensTheWebView() {
        val activity = launch().get()
        click(openTutorial(activity).requireView().findViewById(R.id.tutorial_btn_skip))
        // Skipping has the same outcome as finishing: the web view opens, the event is logged and
        // the flag is set.
        assertWebViewOpenedAndLogged(activity)
        // the tutorial's pages go with it
        assertTrue(activity.navHost().childFragmentManager.fragments.none { it is TutorialFragmentSinglePage })
    }

    @Test
    fun selectedPageSurvivesRecreation() {
        val controller = launch()
        val root = openTutorial(controller.get()).requireView()
        // Two clicks leave the pager on page 2.
        repeat(2) { click(root.findViewById(R.id.tutorial_btn_next_container)) }
        // recreate rebuilds the activity and its fragments from saved state.
        controller.recreate()
        val pager = (controller.get().currentScreen() as TutorialFragment).requireView()
            .findViewById<androidx.viewpager.widget.ViewPager>(R.id.tutorial_view_pager)
        assertEquals(2, pager.currentItem)
    }
}
