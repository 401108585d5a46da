package core.databinding.actions

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.ObservableBoolean

/**
 * A bindable one-shot action: fire() runs onTrigger() once, and later firings are ignored until
 * reset(). Bound buttons read enabled and fire the action on click.
 */
abstract class ActionTrigger(isEnabled: Boolean = true) : BaseObservable() {
    val enabled = ObservableBoolean(isEnabled)

    private var fired = false

    fun fire() {
        if (!fired) {
            fired = true
            notifyChange()
            onTrigger()
        }
    }

    fun reset() {
        fired = false
        notifyChange()
    }

    fun onClick(view: View) = fire()

    protected abstract fun onTrigger()
}
