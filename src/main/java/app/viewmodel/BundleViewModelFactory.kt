/*
 * Builds the ViewModel of dataClass for ViewModelProvider; modelClass is ignored and the result is
 * cast unchecked to T.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

class BundleViewModelFactory<V : ViewModel>(private val args: Bundle?, private val dataClass: Class<V>) : ViewModelProvider.NewInstanceFactory() {

    // Prefers a constructor taking the Bundle and falls back to the no-arg one.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return try {
            dataClass.getDeclaredConstructor(Bundle::class.java).newInstance(args)
        } catch (e: Exception) {
            // An exception thrown inside the Bundle constructor is rethrown unwrapped instead of
            // triggering the no-arg fallback.
            if (e is InvocationTargetException) throw e.targetException
            dataClass.newInstance()
        } as T
    }
}
