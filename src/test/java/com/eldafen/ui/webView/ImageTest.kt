/*
 * Robolectric tests for the web view screen's image handling. They answer the page's file chooser
 * with a gallery pick, a camera photo or a cancel. They also save downloaded images, from base64
 * data URLs and https URLs, into MediaStore and offer an Open action in a snackbar, covering
 * failures and unmounted storage. openWebView sets the tutorial flag so every launch lands on the
 * web view. Each test then drives the WebView's chrome client or download listener through
 * Robolectric shadows and inspects the started intents, the content resolver and the views.
 */
package com.eldafen.ui.webView

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.R
import com.eldafen.common.SharedPrefsManager
import com.eldafen.currentScreen
import com.eldafen.findText
import com.eldafen.ui.MainActivity
import com.eldafen.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var root: View
    private lateinit var webView: WebView

    @Before
    fun openWebView() {
        // The flag is set before the activity is built, because the start destination depends on
        // it at launch.
        SharedPrefsManager(app).setTutorialShown(true)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        root = (activity.currentScreen() as WebViewFragment).requireView()
        webView = root.findViewById(R.id.web_view)
    }

    /**
     * Records every answer a chooser callback receives. A null answer is kept as a null entry, so
     * cancelled or superseded requests stay visible.
     */
    private class Answer : ValueCallback<Array<Uri>> {
        val values = mutableListOf<List<Uri>?>()
        override fun onReceiveValue(value: Array<Uri>?) { values.add(value?.toList()) }
    }

    private fun choose(): Pair<Answer, Intent> {
        val answer = Answer()
        // onShowFileChooser must return true, which means the screen takes charge of answering the
        // callback.
        assertTrue(shadowOf(webView).webChromeClient.onShowFileChooser(webView, answer, null))
        // The started intent is peeked, not consumed, so it stays queued until answer() or an
        // explicit read takes it.
        return answer to shadowOf(activity).peekNextStartedActivityForResult().intent
    }

    /**
     * The chooser's single extra initial intent is the camera capture, and its EXTRA_OUTPUT is the
     * URI the photo is to be written to.
     */
    private fun photoOf(chooser: Intent) = (chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent)
        .getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!

    /**
     * Finds the photo's file by the URI's last path segment inside the public Pictures directory.
     */
    private fun fileOf(photoUri: Uri) =
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), photoUri.lastPathSegment!!)

    private fun answer(resultCode: Int, data: Intent?) {
        // Consumes the next started-for-result intent and delivers the result for it, which
        // reaches the activity's result handling.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
    }

    @Test
    fun pickedGalleryOrCameraImageGoesBackToThePageAndCancelDeletesThePhoto() {
        // An app registered for ACTION_IMAGE_CAPTURE makes a camera available, so the chooser
        // carries a camera intent.
        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        shadowOf(app.packageManager).addResolveInfoForIntent(camera, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" }
        })
        // as on a device, the public Pictures folder lies in external storage
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        // The first request stays pending and is never answered by the test.
        val (waiting, _) = choose()
        // Consuming the first request's intent makes later answers reach the second chooser.
        shadowOf(activity).nextStartedActivityForResult
        val (gallery, chooser) = choose()
        // The pending callback was answered with null when the second request took over.
        assertEquals(listOf<List<Uri>?>(null), waiting.values)

        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Choose an image", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val pick = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The main intent picks any image type through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT to "image/*", pick.action to pick.type)
        val photoUri = photoOf(chooser)
        // The camera output is a content URI rather than a file URI.
        assertEquals("content" to "com.eldafen.fileprovider", photoUri.scheme to photoUri.authority)
        // The photo file already exists before any camera has run.
        assertTrue(fileOf(photoUri).exists())

        val picked = Uri.parse("content://gallery/images/7")
        answer(Activity.RESULT_OK, Intent().setData(picked))
        // A result carrying data returns that data's URI as the only element.
        assertEquals(listOf(listOf(picked)), gallery.values)

        val (cameraShot, cameraChooser) = choose()
        // RESULT_OK without data means the camera wrote the photo, so the EXTRA_OUTPUT URI is
        // expected back.
        answer(Activity.RESULT_OK, null)
        assertEquals(listOf(listOf(photoOf(cameraChooser))), cameraShot.values)

        val (cancelled, cancelledChooser) = choose()
        val cancelledPhoto = fileOf(photoOf(cancelledChooser))
        assertTrue(cancelledPhoto.exists())
        // Cancelling answers the callback with null.
        answer(Activity.RESULT_CANCELED, null)
        assertEquals(listOf<List<Uri>?>(null), cancelled.values)
        // The pre-created photo file is deleted, so cancelled captures leave no empty files.
        assertFalse(cancelledPhoto.exists())

        // SDK_INT is forced to Q to check that the content scheme is used there too. The finally
        // block restores the runtime's level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.Q)
        try {
            // Android 7 to 10 too end an app that hands a file URI to another app
            assertEquals("content", photoOf(choose().second).scheme)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", RuntimeEnvironment.getApiLevel())
        }
    }

    /**
     * Collects whatever the download writes to the MediaStore row.
     */
    private val saved = ByteArrayOutputStream()
    private val progressBar get() = root.findViewById<View>(R.id.web_view_progress_bar)

    /**
     * Mounts storage and routes writes for row 1 under the images collection to output, the URI
     * the first insert is expected to get. Then it starts a download typed image/jpeg, and the
     * progress bar must show at once.
     */
    private fun download(source: String, output: OutputStream = saved) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), output)
        shadowOf(webView).downloadListener.onDownloadStart(source, "", "", "image/jpeg", 0)
        assertEquals(View.VISIBLE, progressBar.visibility)
    }

    private fun awaitSnackbar(): View {
        // Saving runs off the main thread, so the test polls until the snackbar text appears.
        waitFor { root.rootView.findText("Image downloaded") != null }
        // The progress bar is hidden by the time the snackbar shows.
        assertEquals(View.GONE, progressBar.visibility)
        // This is the snackbar's action button.
        return root.rootView.findText("Open")!!
    }

    private fun pngDataUrl(): String {
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        // The result is a data URL with the PNG bytes base64-encoded.
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)
    }

    @Test
    fun base64ImageIsSavedAsJpegInMediaStoreAndOpenedFromTheSnackbar() {
        download(pngDataUrl())
        awaitSnackbar().performClick()

        // A single insert means one row per download.
        val insert = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.uri)
        // The display name is a fixed prefix followed by an 8-digit group and a 6-digit group.
        assertTrue(insert.contentValues.getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches(Regex("Visualizer_\\d{8}_\\d{6}")))
        assertEquals("image/jpeg", insert.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // FF D8 is the JPEG start-of-image marker, which shows the PNG was re-encoded as JPEG
        // before it was written.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), saved.toByteArray().copyOf(2))
        val open = shadowOf(activity).nextStartedActivity
        // Open starts a view intent for images on the saved row's URI.
        assertEquals(Intent.ACTION_VIEW to "image/*", open.action to open.type)
        assertEquals(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), open.data)
    }

    @Test
    fun downloadFinishingAfterTheScreenIsClosedStillSavesAndDoesNotCrash() {
        val writer = ArrayBlockingQueue<Thread>(1)
        val release = CountDownLatch(1)
        // The first write reports its thread and then blocks on the latch, holding the save
        // mid-write.
        download(pngDataUrl(), object : OutputStream() {
            override fun write(b: Int) {
                writer.offer(Thread.currentThread())
                release.await()
                saved.write(b)
            }
        })
        // The 10-second poll fails fast with a null if the save never starts writing.
        val worker = writer.poll(10, TimeUnit.SECONDS)!!
        var crash: Throwable? = null
        // Any exception the worker throws after the screen is gone is captured here.
        worker.setUncaughtExceptionHandler { _, e -> crash = e }
        // The screen is torn down completely before the write is allowed to continue.
        controller.pause().stop().destroy()
        release.countDown()
        worker.join()
        // Idling runs whatever the worker posted back, so a UI update on the destroyed screen
        // would surface here.
        ShadowLooper.idleMainLooper()
        assertNull(crash)
        // The full JPEG still reached storage.
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), saved.toByteArray().copyOf(2))
    }

    @Test
    fun httpsImageIsStreamedIntoMediaStore() {
        // The bytes run 0 to 255 and repeat, so a dropped or reordered chunk changes the result.
        val served = ByteArray(10_000) { it.toByte() }
        // A URL stream handler factory can be installed only once per JVM. This one serves the
        // bytes above for any https URL and leaves other protocols to the default handlers.
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL) = object : URLConnection(url) {
                    override fun connect() {}
                    override fun getInputStream() = ByteArrayInputStream(served)
                }
            }
        }
        download("https://visualizer.example/result.jpg")
        awaitSnackbar()
        // The bytes are stored unchanged, so https content is copied, not re-encoded.
        assertArrayEquals(served, saved.toByteArray())
    }

    @Test
    fun failedDownloadsAreLoggedTheirRowDeletedAndUnmountedStorageReported() {
        val resolver = shadowOf(app.contentResolver)
        download("")
        // The progress bar hiding marks the end of the failed attempt, since no snackbar appears.
        waitFor { progressBar.visibility == View.GONE }
        // An empty URL fails before any MediaStore row is inserted.
        assertTrue(resolver.insertStatements.isEmpty())

        download("data:image/png;base64,AAAA")
        waitFor { progressBar.visibility == View.GONE }
        // An undecodable base64 payload gets a row inserted, and that row is then deleted.
        assertEquals(listOf(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1")), resolver.deletedUris)
        val logged = ShadowLog.getLogsForTag("WebViewFragment").map { it.msg }
        // The log holds, in order, the empty-URL failure and then the decode failure. The whole
        // log is printed if the check fails.
        assertTrue(logged.toString(), logged[0].contains("null or empty") && logged[1].contains("Failed decode Bitmap"))
        // Failed downloads show no success snackbar.
        assertNull(root.rootView.findText("Image downloaded"))

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        shadowOf(webView).downloadListener.onDownloadStart("data:image/png;base64,AAAA", "", "", "image/jpeg", 0)
        ShadowLooper.idleMainLooper()
        // With storage unmounted, a message is shown instead of saving.
        assertNotNull(root.rootView.findText("Storage is not available, the image cannot be saved"))
        // No new row is added, so the count stays at the one from the decode failure.
        assertEquals(1, resolver.insertStatements.size)
    }
}
