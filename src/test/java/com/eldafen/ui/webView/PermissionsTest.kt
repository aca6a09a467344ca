/*
 * Robolectric tests that walk MainActivity's WebViewFragment through its permission explanation
 * dialogs. On launch the fragment shows camera and storage dialogs as child fragments. Confirming
 * one issues a runtime request, which the test answers by passing a result back into the activity
 * before checking the message or dialog that follows. All helpers read the controller that
 * freshStart builds, so it must run before any of them.
 */
package com.eldafen.ui.webView

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.PackageManager
import com.eldafen.common.SharedPrefsManager
import com.eldafen.currentScreen
import com.eldafen.findText
import com.eldafen.ui.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionsTest {

    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter rather than a stored value, so after recreate it resolves the new activity's
     * current screen instead of a destroyed fragment.
     */
    private val fragment get() = controller.get().currentScreen() as WebViewFragment

    @Before
    fun freshStart() {
        // Set before setup so the flag is already stored when the activity starts, which the cast
        // in the fragment getter relies on.
        SharedPrefsManager(RuntimeEnvironment.getApplication()).setTutorialShown(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun dialogs() = fragment.childFragmentManager.fragments.filterIsInstance<SimpleDialog>()

    private fun titleOf(dialog: SimpleDialog) = shadowOf(dialog.dialog as AlertDialog).title.toString()

    /**
     * Dialogs are found by tag rather than by position. Idling the main looper afterwards runs any
     * posted work, so the permission request exists before answer reads it.
     */
    private fun confirm(tag: String) {
        val dialog = fragment.childFragmentManager.findFragmentByTag(tag) as SimpleDialog
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Replays the last request's code and permissions with exactly one result. This fits because
     * each confirmed dialog asks for a single permission, as the assertions check. Returns the
     * requested permissions so a test can assert which one was asked for.
     */
    private fun answer(result: Int): List<String> {
        val request = shadowOf(controller.get()).lastRequestedPermission
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        ShadowLooper.idleMainLooper()
        return request.requestedPermissions.toList()
    }

    @Test
    fun cameraExplanationRequestsThePermissionAndGrantShowsTheMessage() {
        // The order follows the child fragment manager's fragment list, so camera must be added
        // before storage.
        assertEquals(listOf("Camera access", "Storage access"), dialogs().map(::titleOf))
        confirm("camera_tag")
        assertEquals(listOf(Manifest.permission.CAMERA), answer(PackageManager.PERMISSION_GRANTED))
        assertNotNull(fragment.requireView().rootView.findText("Camera access granted"))
    }

    @Test
    fun storageExplanationRequestsThePermissionAndDenialShowsTheDeniedDialog() {
        confirm("storage_tag")
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), answer(PackageManager.PERMISSION_DENIED))
        assertEquals("Storage access denied", titleOf(dialogs().last()))
    }

    @Test
    fun explanationDialogsSurviveRecreationAndStillRequest() {
        // After recreate the dialogs must come back from saved state with their tags and still be
        // wired to issue a request.
        controller.recreate()
        assertEquals(listOf("Camera access", "Storage access"), dialogs().map(::titleOf))
        confirm("camera_tag")
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(controller.get()).lastRequestedPermission.requestedPermissions)
    }
}
