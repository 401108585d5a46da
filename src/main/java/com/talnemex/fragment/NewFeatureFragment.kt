/*
 * Shows one feature's title, description and image. newInstance copies a
 * FeaturesHelper.FeatureInfo into the arguments bundle, and onCreateView reads the same keys back
 * into the views of the new_feature layout.
 */
package com.talnemex.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf as toBundle
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.FeaturesHelper

class NewFeatureFragment : Fragment() {
    companion object {
        fun newInstance(featureInfo: FeaturesHelper.FeatureInfo): NewFeatureFragment {
            val fragment = NewFeatureFragment()
            // The keys here must match those read in onCreateView, and imageRes is read back with
            // getInt, so it must be stored as an Int resource id.
            val args = toBundle(
                "title" to featureInfo.title,
                "description" to featureInfo.description,
                "image" to featureInfo.imageRes
            )
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val content = inflater.inflate(LayoutIds.new_feature, null)
        val args = arguments
        // Without arguments the views keep their layout defaults, and any view missing from the
        // layout is skipped by the safe call.
        if (args != null) {
            content.findViewById<TextView>(ViewIds.featureTitle)?.text = args.getString("title")
            content.findViewById<TextView>(ViewIds.featureDescription)?.text = args.getString("description")
            content.findViewById<ImageView>(ViewIds.featureImage)?.setImageResource(args.getInt("image"))
        }
        return content
    }
}
