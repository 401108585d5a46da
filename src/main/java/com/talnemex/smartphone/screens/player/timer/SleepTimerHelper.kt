/*
 * Runs a sleep timer: starting a timer launches a coroutine through the task executor that waits
 * out the duration, warns a minute before the end when the duration allows, and then sends the
 * current activity to the home screen. State changes are published on a one-slot channel, as
 * Running with a start time from the Ntp clock, or as Stopped. The current timer sits in a field
 * that startTimer sets and that both cancelTimer and the finished coroutine clear. Cancelling
 * shows a toast only while a non-zero timer is set, then cancels the coroutine registered under
 * this helper.
 */
package com.talnemex.smartphone.screens.player.timer

import android.content.Intent
import android.content.res.Resources
import android.widget.Toast
import com.talnemex.api.Ntp
import com.talnemex.app.TvApplication
import com.talnemex.mvp.tasks.ConflictResolvingStrategy
import com.talnemex.mvp.tasks.TaskExecutor
import com.talnemex.smartphone.R
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay

class SleepTimerHelper(
    private val taskExecutor: TaskExecutor,
    private val showToast: (String, Int) -> Unit
) {
    private val ntp = TvApplication.instance.let { Ntp.getInstance(it) }

    /**
     * With capacity one, offer returns false and drops the new state instead of suspending when
     * the previous state has not been received yet.
     */
    val events = Channel<SleepTimerState>(1)

    private var currentTimer: TimerInfo? = null

    fun startTimer(timer: TimerInfo) {
        // A zero-duration TimerInfo is the disable option, so choosing it acts as a cancel.
        if (timer.isFinished) {
            cancelTimer()
        } else {
            currentTimer = timer
            // Keyed by this helper, the same key that cancelTimer passes to cancelTask.
            taskExecutor.executeCoroutineWhenAlive(this, ConflictResolvingStrategy.KEEP_LAST) {
                // Example: 30 s waits 30 s with no warning; 600 s waits 540 s, shows the warning,
                // then waits the last 60 s.
                if (timer.durationSec < 60) {
                    delay(timer.durationSec * 1000L)
                } else {
                    // Warn the user one minute before turning off
                    delay((timer.durationSec - 60) * 1000L)
                    showToast(
                        TvApplication.instance
                            .getString(R.string.tv_will_turn_off), Toast.LENGTH_LONG
                    )
                    delay(60 * 1000L)
                }
                showToast(
                    TvApplication.instance
                        .getString(R.string.tv_turned_off) + " " + timer.name,
                    Toast.LENGTH_LONG
                )
                goHome()
                // Cleared here so that a later cancelTimer finds no timer set and shows no cancel
                // toast.
                currentTimer = null
                events.offer(SleepTimerState.Stopped)
            }
            // The start time is read from the Ntp clock, so Running.getRemainingMillis measures
            // against that same clock.
            events.offer(
                SleepTimerState.Running(
                    start = ntp.currentTimeMillis(),
                    activeTimer = timer
                )
            )
            showToast(
                TvApplication.instance
                    .getString(R.string.sleep_timer) + " " + timer.name,
                Toast.LENGTH_LONG
            )
        }
    }

    fun cancelTimer(): Boolean {
        // The comparison is also false when no timer is set, so the toast and reset happen only
        // for a set, non-zero timer; Stopped is sent and the task is cancelled in every case.
        if (currentTimer?.isFinished == false) {
            showToast(
                TvApplication.instance
                    .getString(R.string.sleep_timer_canceled),
                Toast.LENGTH_LONG
            )
            currentTimer = null
        }
        events.offer(SleepTimerState.Stopped)
        taskExecutor.cancelTask(this)
        return true
    }

    private fun goHome() {
        // Does nothing when no activity is tracked.
        CurrentActivityTracker.getCurrentActivity()?.startActivity(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        )
    }

    companion object {
        fun getTimerOptions(): List<TimerInfo> {
            val resources = TvApplication.instance.resources
            // Values are in minutes: 0 becomes the disable entry, and each one is stored in
            // seconds, e.g. 120 gives a formatted label and durationSec 7200.
            return listOf(0, 10, 20, 30, 60, 120).map {
                val value = if (it != 0) formatDuration(it, resources)
                else resources.getString(R.string.disable)
                TimerInfo(value, it * 60)
            }
        }

        private fun formatDuration(duration: Int, resources: Resources): String {
            // Example: 90 gives 1 and 30, using the hours-and-minutes format; 120 gives 2 and 0,
            // using the hours-only format; 20 gives 0 and 20, using the minutes-only format.
            val hoursPart = duration / 60
            val minutesPart = duration % 60
            return if (hoursPart > 0) {
                val hoursString = resources.getQuantityString(R.plurals.hour, hoursPart)
                val minutesString = resources.getQuantityString(R.plurals.minute, minutesPart)
                if (minutesPart != 0) {
                    resources.getString(
                        R.string.hours_and_minutes_duration_format,
                        hoursPart,
                        hoursString,
                        minutesPart,
                        minutesString
                    )
                } else {
                    resources.getString(
                        R.string.hours_duration_format,
                        hoursPart,
                        hoursString
                    )
                }
            } else {
                resources.getString(
                    R.string.minutes_duration_format,
                    minutesPart,
                    resources.getQuantityString(
                        R.plurals.minute,
                        minutesPart
                    )
                )
            }
        }
    }
}
