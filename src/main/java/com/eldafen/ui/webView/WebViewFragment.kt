/*
 * Hosts a WebView that loads one fixed page and connects it to Android features: uploads through a
 * chooser offering gallery pick or camera capture, and downloads of images, given as an https URL
 * or base64 data, into MediaStore. A splash view covers the page until onPageFinished, and a
 * no-connection view follows connectivity callbacks. The first callback starts the load; later
 * ones reload only if no page has finished yet. Camera and storage permissions are asked for on a
 * fresh start, first through an explanatory dialog whose listener fires the system request.
 * Chooser state (callback, photo paths) lives in fields between onShowFileChooser and
 * onActivityResult.
 */
package com.eldafen.ui.webView

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible

import com.R
import com.solrovan.FragmentWebViewBinding
import com.solrovan.ViewNoConnectionBinding
import com.solrovan.ViewSplashBinding
import com.google.android.material.snackbar.Snackbar
import com.eldafen.common.hasInternet
import com.eldafen.connectivity.base.ConnectivityProvider
import com.eldafen.ui.base.BaseFragment

import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * DEPRECATION is suppressed because the class relies on retainInstance, onActivityResult,
 * requestPermissions and getExternalStoragePublicDirectory.
 */
@Suppress("DEPRECATION")
@SuppressLint("SetJavaScriptEnabled")
class WebViewFragment : BaseFragment() {

    private var _binding: FragmentWebViewBinding? = null
    /**
     * Valid only between onFragmentViewCreated and onDestroyView; outside that window the !!
     * throws, so the download thread reads _binding instead.
     */
    private val binding get() = _binding!!

    private var splashBinding: ViewSplashBinding? = null
    private var noConnectionBinding: ViewNoConnectionBinding? = null

    /**
     * The two "required" dialogs are shown with a tag and recovered by that tag after recreation;
     * the "denied" dialogs are shown untagged and are only created lazily and reused.
     */
    private var cameraPermissionRequiredDialog: SimpleDialog? = null
    private var cameraPermissionDeniedDialog: SimpleDialog? = null
    private var storagePermissionRequiredDialog: SimpleDialog? = null
    private var storagePermissionDeniedDialog: SimpleDialog? = null

    /**
     * Pending upload callback from the WebView; it must get exactly one value, an array or null,
     * and is then cleared.
     */
    private var fileChooserCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Camera output as handed back to the page when the chooser result carries no data: a content
     * URI string or a "file:" path.
     */
    private var cameraPhotoPath: String? = null
    /**
     * Plain absolute path of the same temp file, used to delete it when the chooser is cancelled.
     */
    private var filePhotoPath: String? = null

    /**
     * True until the explanatory dialog has been shown once; kept in the saved state so the dialog
     * is not repeated after recreation.
     */
    private var isCameraPermissionCheckRequired = true
    private var isStoragePermissionCheckRequired = true

    /**
     * Set in onPageFinished; stops handleConnectionChanged from reloading a page that has already
     * loaded.
     */
    private var isWebViewPageLoaded = false

    /**
     * Lets onConnectionStateChanged treat only the first callback as the initial one.
     */
    private var isFirstStart = true

    companion object {
        private const val TAG = "WebViewFragment"
        private const val CAMERA_DIALOG_TAG = "camera_tag"
        private const val STORAGE_DIALOG_TAG = "storage_tag"

        private const val EXTRA_PHOTO_PATH = "PhotoPath"
        private const val EXTRA_CAMERA_PERMISSION_CHECK_REQUIRED = "extra_camera_permission_check_required"
        private const val EXTRA_STORAGE_PERMISSION_CHECK_REQUIRED = "extra_storage_permission_check_required"

        /**
         * Request codes separate the two permission flows in onRequestPermissionsResult;
         * INPUT_FILE_REQUEST_CODE marks the chooser result in onActivityResult.
         */
        private const val REQUEST_CAMERA_PERMISSION = 1000
        private const val REQUEST_STORAGE_PERMISSION = 2000
        private const val INPUT_FILE_REQUEST_CODE = 101

        /**
         * Added to the camera path below API 30 and stripped again in deleteFile.
         */
        private const val PREFIX_FILE_PATH = "file:"
        private const val INTENT_TYPE_IMAGE = "image/*"

        private val CAMERA_PERMISSION = arrayOf(Manifest.permission.CAMERA)
        private val STORAGE_PERMISSION = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        private const val DATE_FORMAT = "yyyyMMdd_HHmmss"
        private const val PREFIX_IMAGE_NAME = "Visualizer_"
        private const val DEFAULT_BUFFER_SIZE_IN_BYTES = 4096
        private const val MIME_TYPE_JPG = "image/jpeg"
        private const val PREFIX_URL = "https://"

        private const val ELDAFEN_DOMAIN = "visualizer.example"
        private const val PARAM_API_TOKEN = "?api_token="
        private const val PARAM_LOGO_PATH = "&&logo_path="

        private const val ANDROID_MARSHMALLOW = 23
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so the pending chooser callback and photo paths, across
        // configuration changes.
        retainInstance = true
    }

    override fun getLayoutId() = R.layout.fragment_web_view

    /**
     * Runs on every view creation; the saved state decides whether this is a restore or a fresh
     * start.
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?, createdFirstTime: Boolean) {
        _binding = FragmentWebViewBinding.bind(view)
        noConnectionBinding = ViewNoConnectionBinding.bind(view.findViewById(R.id.no_connection_view_container))
        splashBinding = ViewSplashBinding.bind(view.findViewById(R.id.splash_view_container))

        // Restore path: flags come back from the bundle, where getBoolean gives false if a key is
        // absent.
        savedInstanceState?.apply {
            isCameraPermissionCheckRequired = getBoolean(EXTRA_CAMERA_PERMISSION_CHECK_REQUIRED)
            // The dialog fragment itself is restored by the child FragmentManager; keeping a
            // reference lets initViews attach a listener to it again.
            childFragmentManager.findFragmentByTag(CAMERA_DIALOG_TAG)?.let { fragment ->
                cameraPermissionRequiredDialog = fragment as SimpleDialog
            }

            isStoragePermissionCheckRequired = getBoolean(EXTRA_STORAGE_PERMISSION_CHECK_REQUIRED)
            childFragmentManager.findFragmentByTag(STORAGE_DIALOG_TAG)?.let { fragment ->
                storagePermissionRequiredDialog = fragment as SimpleDialog
            }

        } ?: run {
            // Fresh start: splash first, then the permission flow; the page itself loads only
            // after the first connectivity callback.
            showSplash()
            requestCameraPermissionIfNeeded()
            requestStoragePermissionIfNeeded()
        }
        // Registers for onConnectionStateChanged; the first callback it delivers triggers
        // handleConnectionInitial.
        connectivityProvider.addListener(this)
    }

    /**
     * Only the two flags are saved; dialogs are recovered through their tags.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.apply {
            putBoolean(EXTRA_CAMERA_PERMISSION_CHECK_REQUIRED, isCameraPermissionCheckRequired)
            putBoolean(EXTRA_STORAGE_PERMISSION_CHECK_REQUIRED, isStoragePermissionCheckRequired)
            super.onSaveInstanceState(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding makes the download thread's _binding?.let skip view updates once the
        // view is gone.
        _binding = null
    }

    /**
     * Handles only the chooser result while a callback is pending. A gallery pick returns a URI in
     * dataString, giving a one-element array; a camera capture written to EXTRA_OUTPUT usually
     * returns no data, so cameraPhotoPath is used instead. Any other result leaves results null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == INPUT_FILE_REQUEST_CODE && fileChooserCallback != null) {
            var results: Array<Uri>? = null
            if (resultCode == Activity.RESULT_OK) {
                if ((data != null) && (data.dataString?.isNotBlank() == true)) {
                    results = arrayOf(Uri.parse(data.dataString))
                } else {
                    cameraPhotoPath?.let { results = arrayOf(Uri.parse(cameraPhotoPath)) }
                }
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                // Removes the temp file prepared for the camera, since nothing was captured into
                // it; other result codes leave it in place.
                deleteFile(filePhotoPath)
            }
            // Null is delivered on cancel or failure too, so the WebView can open a chooser again.
            fileChooserCallback?.onReceiveValue(results)
            fileChooserCallback = null
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Each request asks for a single permission, so only grantResults[0] is checked; an empty
     * array, as on an interrupted request, counts as denied and shows the non-cancelable
     * explanation dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CAMERA_PERMISSION -> {
                if ((grantResults.isNotEmpty() && (grantResults[0]) == PackageManager.PERMISSION_GRANTED)) {
                    showMessageFromRes(R.string.camera_permission_granted)
                } else {
                    if (cameraPermissionDeniedDialog == null) {
                        cameraPermissionDeniedDialog =
                            SimpleDialog.newInstance(R.string.camera_permission_denied, R.string.camera_permission_denied_explanation)
                    }
                    cameraPermissionDeniedDialog?.apply {
                        setCancelable(false)
                        show(this@WebViewFragment.childFragmentManager, null)
                    }
                }
            }
            REQUEST_STORAGE_PERMISSION -> {
                if ((grantResults.isNotEmpty()) && (grantResults[0]) == PackageManager.PERMISSION_GRANTED) {
                    showMessageFromRes(R.string.storage_permission_granted)
                } else {
                    if (storagePermissionDeniedDialog == null) {
                        storagePermissionDeniedDialog =
                            SimpleDialog.newInstance(R.string.storage_permission_denied, R.string.storage_permission_denied_explanation)
                    }
                    storagePermissionDeniedDialog?.apply {
                        setCancelable(false)
                        show(this@WebViewFragment.childFragmentManager, null)
                    }
                }
            }
        }
    }

    /**
     * Strips the "file:" prefix, so both plain paths and camera path strings can be passed; null
     * is ignored and the result of delete is not checked.
     */
    private fun deleteFile(filePath: String?) {
        filePath?.let {
            File(it.removePrefix(PREFIX_FILE_PATH)).delete()
        }
    }

    /**
     * Can run more than once (initial connection and each reconnect before the page finished);
     * every call reinstalls the clients and reloads the page.
     */
    private fun initViews() {
        with(binding.webView) {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            webViewClient = initWebViewClient()
            webChromeClient = initWebChromeClient()
            loadUrl("https://pim-client.visualizer.example/fitting-room?api_token=YOUR_API_TOKEN&&logo_path=")
            setDownloadListener(initDownloadListener())
        }
        // When the explanatory dialog is confirmed, the system permission prompt follows; this
        // relies on the dialog having been created before initViews runs.
        cameraPermissionRequiredDialog?.apply {
            listener = {
                requestRequiredCameraPermissions()
            }
        }
        storagePermissionRequiredDialog?.apply {
            listener = {
                requestRequiredStoragePermissions()
            }
        }
    }

    private fun initWebViewClient() = object : WebViewClient() {
        // Both overloads route to handleUrlLoading so old and new WebView versions behave alike.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
            handleUrlLoading(view, request.url.toString())

        override fun shouldOverrideUrlLoading(view: WebView, url: String) =
            handleUrlLoading(view, url)

        // The first finished page marks the content as loaded and uncovers it.
        override fun onPageFinished(view: WebView, url: String) {
            isWebViewPageLoaded = true
            hideSplash()
        }

        // Every navigation is handed over to an external app
        private fun handleUrlLoading(view: WebView, url: String): Boolean {
            // Returning true stops the WebView from navigating itself; the initial loadUrl does
            // not pass through here.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
            return true
        }
    }

    private fun initWebChromeClient() = object : WebChromeClient() {
        // Returning true marks the message as handled after it has been logged at debug level.
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            consoleMessage?.let {
                Log.d(
                    TAG, "WebView console message: ${it.message()} -- From line "
                            + "${it.lineNumber()} of ${it.sourceId()}"
                )
            }
            return true
        }

        // Any earlier pending callback is resolved with null first so it is not left waiting. The
        // chooser shows the image picker, with the camera capture intent offered as an extra entry
        // when one was prepared.
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            fileChooserCallback?.onReceiveValue(null)
            fileChooserCallback = filePathCallback

            val intent = preparePictureIntent()

            val selectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = INTENT_TYPE_IMAGE
            }

            // With no capture intent, an empty array is passed so the chooser still opens with
            // just the picker.
            val initIntents = intent?.let { arrayOf(intent) } ?: arrayOf()
            Intent(Intent.ACTION_CHOOSER).apply {
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                putExtra(Intent.EXTRA_INTENT, selectionIntent)
                putExtra(Intent.EXTRA_TITLE, getString(R.string.choose_image))
                putExtra(Intent.EXTRA_INITIAL_INTENTS, initIntents)
                // The result comes back to this fragment's onActivityResult under
                // INPUT_FILE_REQUEST_CODE.
                startActivityForResult(this, INPUT_FILE_REQUEST_CODE)
            }
            return true
        }
    }

    /**
     * Returns null only when a camera app exists but the temp file could not be created; if no
     * camera activity resolves, the bare capture intent is returned without output extras. On
     * success it sets cameraPhotoPath and filePhotoPath for onActivityResult.
     */
    private fun preparePictureIntent(): Intent? {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                showMessage("WebView is unable to create Image File. " + ex.localizedMessage)
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                val uri = generateFileUri(photoFile)

                // From API 30 the stored path is the content URI string; below it is "file:"
                // followed by the absolute path.
                cameraPhotoPath = generateCameraPhotoPath(photoFile, uri)
                filePhotoPath = photoFile.absolutePath

                intent.putExtra(EXTRA_PHOTO_PATH, cameraPhotoPath)
                // EXTRA_OUTPUT makes the camera write the full image into the prepared file
                // instead of returning it in the result.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            } else {
                return null
            }
        }
        return intent
    }

    private fun generateCameraPhotoPath(photoFile: File, photoUri: Uri) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            photoUri.toString()
        } else {
            "$PREFIX_FILE_PATH${photoFile.absolutePath}"
        }

    private fun generateFileUri(photoFile: File) =
        // From API 24 a file URI handed to the camera app throws FileUriExposedException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val context = requireActivity().baseContext
            // The authority "<package>.fileprovider" must match a provider declared for this
            // package, or getUriForFile throws.
            FileProvider.getUriForFile(
                context,
                "${context.applicationContext.packageName}.fileprovider",
                photoFile
            )
        } else {
            Uri.fromFile(photoFile)
        }

    /**
     * Only the URL argument is used; user agent, disposition, MIME type and length are ignored.
     * Storage must be mounted before any work starts.
     */
    private fun initDownloadListener() =
        DownloadListener { url, _, _, _, _ ->
            if (isExternalStorageWritable()) {
                binding.webViewProgressBar.isVisible = true
                // Saving runs off the main thread. Every view change is posted back with
                // runOnUiThread, and skipped once the screen has been left.
                Thread {
                    try {
                        // An empty source ends up logged by the catch below rather than reaching
                        // saveImage.
                        if (url.isNullOrEmpty()) throw IllegalStateException("Source can't be null or empty.")

                        val uri = saveImage(url)
                        // activity is null once the fragment is detached, in which case nothing is
                        // posted.
                        activity?.runOnUiThread {
                            _binding?.let {
                                it.webViewProgressBar.isVisible = false
                                openImage(uri)
                            }
                        }
                    } catch (e: Exception) {
                        // Expected failures are only logged; any other exception is rethrown and
                        // reaches the thread's uncaught exception handler.
                        when (e) {
                            is IOException,
                            is IllegalStateException,
                            is SecurityException -> Log.e(TAG, e.localizedMessage ?: e.stackTrace.toString())
                            else -> {
                                throw e
                            }
                        }
                    } finally {
                        // Hides the spinner on every outcome; on success it was already hidden
                        // above.
                        activity?.runOnUiThread {
                            _binding?.webViewProgressBar?.isVisible = false
                        }
                    }
                }.start()
            } else {
                showMessageFromRes(R.string.download_error_storage)
            }
        }

    private fun saveImage(source: String): Uri {
        var imageUri: Uri? = null
        var output: OutputStream? = null

        val values = prepareContentValues()
        val resolver = requireActivity().applicationContext.contentResolver
        val contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val isUrl = source.contains(PREFIX_URL)
        // Lazy, so a base64 source never opens a network connection; the finally block closes it
        // only on the URL path.
        val inputStream by lazy { BufferedInputStream(URL(source).openStream()) }

        try {
            imageUri = resolver.insert(contentUri, values)
                ?: throw IllegalStateException("Failed to create new MediaStore record. Uri is null")
            output = resolver.openOutputStream(imageUri) ?: throw IOException("Failed to get output stream.")

            if (isUrl) saveImageFromUrl(output, inputStream) else saveImageFromBase64(source, output)
            return imageUri
        } catch (e: Exception) {
            imageUri?.let { orphanUri ->
                resolver.delete(orphanUri, null, null)
            }
            // IOExceptions get a download-specific message, SecurityException is replaced by a
            // storage-permission message, and other exceptions pass through unchanged.
            throw when (e) {
                is IOException ->
                    IOException("WebView is unable to create Image File for download. " + e.localizedMessage)
                is SecurityException -> SecurityException("Can't download file. Storage permission is not granted")
                else -> e
            }
        } finally {
            output?.close()
            if (isUrl) inputStream.close()
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1; a 10000-byte image takes reads of 4096,
     * 4096 and 1808 bytes. Write failures become IllegalStateException, while read failures
     * propagate as IOException.
     */
    private fun saveImageFromUrl(output: OutputStream, inputStream: BufferedInputStream) {
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE_IN_BYTES)

        var bytesRead: Int
        while (true) {
            bytesRead = inputStream.read(buffer)
            if (bytesRead == -1) break
            try {
                output.write(buffer, 0, bytesRead)
            } catch (e: IOException) {
                throw IllegalStateException("There is Insufficient Space on the Device")
            }
        }
    }

    /**
     * Whatever the source format, the bitmap is re-encoded as JPEG at quality 95, matching the
     * image/jpeg MIME type in prepareContentValues.
     */
    private fun saveImageFromBase64(source: String, output: OutputStream) {
        val bitmap: Bitmap = decodeBitmapFromBase64(parseBase64(source))
            ?: throw IOException("Failed decode Bitmap From Base64. Result is null")
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, output)) {
            throw IOException("Failed to save bitmap.")
        }
    }

    /**
     * Second resolution in the default locale, so two downloads within the same second share a
     * name.
     */
    private fun getTimeStamp(): String =
        SimpleDateFormat(
            DATE_FORMAT,
            Locale.getDefault()
        ).format(Date())

    /**
     * DATE_TAKEN is stored in milliseconds and DATE_ADDED in seconds, as MediaStore expects for
     * those columns.
     */
    private fun prepareContentValues(): ContentValues {
        val fileName = PREFIX_IMAGE_NAME + getTimeStamp()
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, fileName)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, MIME_TYPE_JPG)
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        return values
    }

    private fun openImage(uri: Uri) {
        rootView?.let { rootView ->
            val bar = Snackbar.make(rootView, R.string.file_downloaded, Snackbar.LENGTH_LONG)
                .setAction(R.string.open_file) {
                    Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(
                            uri,
                            INTENT_TYPE_IMAGE
                        )
                        startActivity(this)
                    }
                }
            bar.setActionTextColor(ContextCompat.getColor(requireContext(), R.color.accent))
            bar.show()
        }
    }

    /**
     * The lookbehind returns everything after the first "base64,", with DOTALL letting the match
     * run across line breaks. Without that marker an empty string is returned, which decodes to no
     * bitmap.
     */
    private fun parseBase64(base64: String): String {
        var base64Bitmap = ""
        try {
            val pattern = Pattern.compile("((?<=base64,).*\\s*)", Pattern.DOTALL or Pattern.MULTILINE)
            val matcher = pattern.matcher(base64)
            if (matcher.find()) {
                base64Bitmap = matcher.group()
            }
        } catch (e: Exception) {
            showMessage("Can't parse Base64 String. " + e.localizedMessage)
        }
        return base64Bitmap
    }

    /**
     * Returns null when the decoded bytes are not an image BitmapFactory can read.
     */
    private fun decodeBitmapFromBase64(base64Bitmap: String): Bitmap? =
        Base64.decode(base64Bitmap, Base64.DEFAULT).let { decodedBytes ->
            BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
        }

    /**
     * Only checks that storage is mounted; a missing permission shows up later as a
     * SecurityException in saveImage.
     */
    private fun isExternalStorageWritable() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Does nothing when the permission is granted. Otherwise the first call shows the explanatory
     * dialog and the following ones go straight to the system prompt.
     */
    private fun requestCameraPermissionIfNeeded() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (isCameraPermissionCheckRequired) {
                if (cameraPermissionRequiredDialog == null) {
                    cameraPermissionRequiredDialog =
                        SimpleDialog.newInstance(R.string.camera_permission_required,
                            R.string.camera_permission_required_explanation)
                }
                cameraPermissionRequiredDialog?.apply {
                    setCancelable(false)
                    // The tag lets onFragmentViewCreated find this dialog after recreation.
                    show(this@WebViewFragment.childFragmentManager, CAMERA_DIALOG_TAG)
                }
                // Cleared as soon as the dialog is shown, before the user answers it.
                isCameraPermissionCheckRequired = false
            } else {
                requestRequiredCameraPermissions()
            }
        }
    }

    private fun requestStoragePermissionIfNeeded() {
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            // Same two-step flow as the camera permission, with its own flag, dialog and tag.
            if (isStoragePermissionCheckRequired) {
                if (storagePermissionRequiredDialog == null) {
                    storagePermissionRequiredDialog =
                        SimpleDialog.newInstance(R.string.storage_permission_required,
                            R.string.storage_permission_required_explanation)
                }
                storagePermissionRequiredDialog?.apply {
                    setCancelable(false)
                    show(this@WebViewFragment.childFragmentManager, STORAGE_DIALOG_TAG)
                }
                isStoragePermissionCheckRequired = false
            } else {
                requestRequiredStoragePermissions()
            }
        }
    }

    /**
     * Fragment-level request, so the answer arrives in this fragment's onRequestPermissionsResult.
     */
    private fun requestRequiredCameraPermissions() {
        requestPermissions(CAMERA_PERMISSION, REQUEST_CAMERA_PERMISSION)
    }

    private fun requestRequiredStoragePermissions() {
        requestPermissions(STORAGE_PERMISSION, REQUEST_STORAGE_PERMISSION)
    }

    /**
     * createTempFile adds random digits after the prefix, so calls within the same second still
     * get distinct files in the public Pictures directory; it throws IOException if that directory
     * cannot be written.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFileName, ".jpg", storageDir)
    }

    private fun showSplash() {
        getSplashView()?.apply { isVisible = true }
    }

    private fun hideSplash() {
        getSplashView()?.apply { isVisible = false }
    }

    /**
     * Looked up through rootView, so this returns null when the fragment has no root view and
     * show/hide then do nothing.
     */
    private fun getSplashView() = rootView?.findViewById<View>(R.id.splash_view_container)

    /**
     * Only the first callback is treated as the initial state; every later one is a change.
     */
    override fun onConnectionStateChanged(state: ConnectivityProvider.NetworkState) {
        if (isFirstStart) {
            isFirstStart = false
            handleConnectionInitial(state)
        } else {
            handleConnectionChanged(state)
        }
    }

    /**
     * Without internet the page is not loaded at all; a later change with internet loads it.
     */
    private fun handleConnectionInitial(state: ConnectivityProvider.NetworkState) {
        if (state.hasInternet()) {
            showSplash()
            initViews()
        } else {
            showNoConnectionError()
        }
    }

    /**
     * On reconnect the page is reloaded only if it never finished. On loss the splash is hidden so
     * the error view is not covered, and an already loaded page stays in the WebView underneath.
     */
    private fun handleConnectionChanged(state: ConnectivityProvider.NetworkState) {
        if (state.hasInternet()) {
            hideNoConnectionError()
            if (!isWebViewPageLoaded) {
                showSplash()
                initViews()
            }
        } else {
            splashBinding?.splashViewContainer?.isVisible = false
            showNoConnectionError()
        }
    }

    /**
     * Both toggles do nothing if the no-connection binding was never created.
     */
    private fun showNoConnectionError() {
        noConnectionBinding?.noConnectionViewContainer?.apply { isVisible = true }
    }

    private fun hideNoConnectionError() {
        noConnectionBinding?.noConnectionViewContainer?.apply { isVisible = false }
    }
}
