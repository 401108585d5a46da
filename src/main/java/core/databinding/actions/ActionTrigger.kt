package core.databinding.actions

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean

/**
 * A bindable action: bound buttons read enabled and run onTrigger() on click. fire() marks the
 * action as used, which disables it until reset().
 */
abstract class ActionTrigger(isEnabled: Boolean = true) : BaseObservable() {
    val enabled = ObservableBoolean(isEnabled)

    fun fire() = enabled.set(false)

    fun reset() = enabled.set(true)

    fun onClick(view: View) {
        if (enabled.get()) onTrigger()
    }

    protected abstract fun onTrigger()
}
