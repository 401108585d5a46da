/*
 * Hosts a single fragment container and turns each incoming intent into a page request: the
 * intent's action names the screen and its extras become the fragment's arguments. Subclasses map
 * screen names to fragments through createFragment, and onPageRequested swaps the result into the
 * container. Every page after the first goes on the back stack, so back returns to the previous
 * page.
 */
package com.talnemex.smartphone.flow

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talnemex.activity.BaseActivity2
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import app.navigation.PageRouter.PageHandler

abstract class FlowActivity : BaseActivity2(), PageHandler {

    private fun prepareFragment(screen: String, bundle: Bundle): Fragment? {
        return createFragment(screen)?.apply {
            arguments = bundle
        }
    }

    private fun handleIntent(intent: Intent?) {
        // A null action becomes an empty screen name.
        onPageRequested(intent?.action ?: "", intent?.extras ?: Bundle())
    }

    private fun hasContainerFragment() = containerFragment != null

    protected val containerFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(ViewIds.container)

    override fun onPageRequested(screen: String, bundle: Bundle) {
        // If createFragment returns null, nothing is shown.
        prepareFragment(screen, bundle)?.also {
            // Requests that arrive after state is saved are dropped, because committing a
            // transaction then would throw.
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.beginTransaction().apply {
                    replace(ViewIds.container, it)
                    // Only later pages go to the back stack; the first one is shown at once
                    if (hasContainerFragment()) {
                        addToBackStack(null)
                        commit()
                    } else {
                        commitNow()
                    }
                }
            }
        }
    }

    protected abstract fun createFragment(screen: String): Fragment?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.flow_activity)
        // On recreation the fragment manager restores the previous fragment, so the launching
        // intent is handled only on a fresh start and no duplicate page is stacked.
        if (!hasContainerFragment()) {
            handleIntent(intent)
        }
    }

    /**
     * An intent delivered to a running instance is routed the same way, so it lands as a new page
     * on the back stack.
     */
    override fun onNewIntent(intent: Intent?) {
        handleIntent(intent)
    }
}
