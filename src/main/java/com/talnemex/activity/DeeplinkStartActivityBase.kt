/*
 * Base for deep link entry screens: a VIEW intent runs the subclass's handleIntent in a
 * main-thread coroutine behind the country availability check, then closes; any other action
 * closes at once. Coroutines live on a job cancelled in onDestroy.
 */
package com.talnemex.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.talnemex.utils.CountryAvailabilityUtils
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class DeeplinkStartActivityBase : AppCompatActivity(), CoroutineScope {
    private val scopeJob = Job()
    override val coroutineContext: CoroutineContext = scopeJob + Dispatchers.Main

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent
        if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            launch {
                CountryAvailabilityUtils.launchIfAvailable { handleIntent() }
                // Closes only after the availability call returns.
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a coroutine launched in onCreate that is still pending.
        scopeJob.cancel()
    }

    abstract fun handleIntent()
}
