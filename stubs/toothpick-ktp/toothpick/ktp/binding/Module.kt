// Stand-in for Toothpick's Kotlin API (toothpick.ktp), which the registry here does not serve: only the members this
// app calls (module {} and bind<T>()), handing on to the served toothpick-runtime's toothpick.config.Module.
package toothpick.ktp.binding

import toothpick.config.Binding
import toothpick.config.Module

fun module(bindings: Module.() -> Unit): Module = Module().apply(bindings)

inline fun <reified T> Module.bind(): Binding<T>.CanBeNamed = bind(T::class.java)
