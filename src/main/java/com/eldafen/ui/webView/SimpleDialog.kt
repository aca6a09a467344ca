/*
 * Shows an alert dialog whose title and message come from string resource ids that newInstance
 * stores in the arguments. Its single OK button calls listener and then dismisses the dialog. The
 * listener is a plain field rather than an argument, so it stays a no-op unless a caller assigns
 * it.
 */
package com.eldafen.ui.webView

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.R

class SimpleDialog : DialogFragment() {
    /**
     * Defaults to doing nothing.
     */
    var listener: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is retained across configuration changes, so an assigned listener survives
        // activity recreation.
        retainInstance = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a context, an IllegalStateException is thrown instead of building the dialog.
        return context?.let {
            AlertDialog.Builder(it)
                .setTitle(arguments?.getInt(EXTRA_TITLE_ID) ?: -1)
                .setMessage(arguments?.getInt(EXTRA_TEXT_ID) ?: -1)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    listener()
                    // The listener runs before the dialog is dismissed.
                    dialog.dismiss()
                }
                .create()
        } ?: throw IllegalStateException("Activity cannot be null")
    }

    companion object {
        private const val EXTRA_TITLE_ID = "extra_title_id"
        private const val EXTRA_TEXT_ID = "extra_text_id"

        fun newInstance(@StringRes dialogTitle: Int, @StringRes dialogText: Int): SimpleDialog {
            return SimpleDialog().apply {
                arguments = bundleOf(
                    EXTRA_TITLE_ID to dialogTitle,
                    EXTRA_TEXT_ID to dialogText
                )
            }
        }
    }
}
