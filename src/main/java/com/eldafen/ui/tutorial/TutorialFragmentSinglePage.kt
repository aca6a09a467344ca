/*
 * Shows one tutorial page by reading three resource ids from its arguments once the view exists
 * and binding them to the image, title and description views. The binding is held from
 * onCreateView until onDestroyView, and every access in between relies on it.
 */
package com.eldafen.ui.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.solrovan.FragmentTutorialSinglePageBinding

class TutorialFragmentSinglePage : Fragment() {
    private var _binding: FragmentTutorialSinglePageBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentTutorialSinglePageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If no arguments are set, the layout keeps its own defaults.
        val args = arguments ?: return
        // getInt returns 0 when a key is absent.
        val imageResId = args.getInt(ARG_IMAGE_RES_ID)
        val titleResId = args.getInt(ARG_TITLE_RES_ID)
        val descriptionResId = args.getInt(ARG_DESCRIPTION_RES_ID)
        binding.tutorialPageImage.setImageResource(imageResId)
        binding.tutorialPageTitle.setText(titleResId)
        binding.tutorialPageDescription.setText(descriptionResId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        const val ARG_IMAGE_RES_ID = "arg_image_res_id"
        const val ARG_TITLE_RES_ID = "arg_title_res_id"
        const val ARG_DESCRIPTION_RES_ID = "arg_description_res_id"
    }
}
