package app.util.compat

import android.content.Intent
import androidx.core.os.bundleOf

/**
 * The pairs become the intent's extras.
 */
fun createIntent(action: String, vararg extras: Pair<String, Any?>): Intent = Intent(action).putExtras(bundleOf(*extras))
