/*
 * Shows a drama's name and introduction. setDramaInfo can be called at any point in the fragment's
 * life. If the view is ready, the text is written at once. Otherwise it is stored and written in
 * onViewCreated. textApplied keeps track of whether the current values are already on screen.
 */
package com.galralor.tellato.player.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.FragmentIntroductionBinding

class TellaToIntroFragment : Fragment() {
    private var binding: FragmentIntroductionBinding? = null
    private var dramaName: String? = null
    private var introduction: String? = null
    private var viewReady = false
    private var textApplied = false

    fun setDramaInfo(tellaToName: String, introduction: String) {
        dramaName = tellaToName
        this.introduction = introduction
        textApplied = false
        if (viewReady) {
            // The name is shown inside 《》 brackets here and in onViewCreated.
            binding?.tellaToName?.text = "《${tellaToName}》"
            binding?.tellaToIntroduction?.text = introduction
            textApplied = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentIntroductionBinding.inflate(layoutInflater)
        // A new view starts empty, so the flag is cleared and onViewCreated writes the stored text
        // into it.
        textApplied = false
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewReady = true
        // The stored values are written here when setDramaInfo ran before the view was ready, or
        // when the view was recreated.
        if (!textApplied) {
            binding?.tellaToName?.text = "《${dramaName}》"
            binding?.tellaToIntroduction?.text = introduction
            textApplied = true
        }
    }
}
