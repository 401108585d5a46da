package app.core.ui.extensions.fragment

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Replaces the fragment's arguments with the pairs and returns the fragment.
 */
fun <T : Fragment> T.withArguments(vararg arguments: Pair<String, Any?>): T = apply { this.arguments = bundleOf(*arguments) }
