/*
 * A LiveData Observer redeclared under its own name, for typed field observation.
 */
package com.talnemex.mvvm.fields

import androidx.lifecycle.Observer

interface FieldObserver<T> : Observer<T> {
    override fun onChanged(value: T)
}
