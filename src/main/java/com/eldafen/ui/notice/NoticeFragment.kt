/*
 * Supplies the notice layout to BaseFragment and wires its continue button to a NavController
 * navigation by destination id.
 */
package com.eldafen.ui.notice

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.R
import com.eldafen.ui.base.BaseFragment

/**
 * First screen of a fresh install; its button leads on to the tutorial.
 */
class NoticeFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_notice

    /**
     * The click listener is set on every view creation, whatever createdFirstTime says, so a
     * recreated view still navigates.
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?, createdFirstTime: Boolean) {
        view.findViewById<View>(R.id.notice_btn_continue).setOnClickListener {
            findNavController().navigate(R.id.tutorialFragment)
        }
    }
}
