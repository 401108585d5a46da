package com.talnemex.mvp.di

import com.talnemex.mvp.di.scope.Scope
import l.j_2
import toothpick.config.Module

object MvpInjector {
    // Resolves the instance in a temporary scope that is closed right afterwards
    fun <T> createInstance(clazz: Class<T>, vararg modules: Module): T {
        // A fresh key per call, so no two calls ever pass the same key.
        val key = Any()
        val scope = j_2.e(key)
        scope.c(Scope::class.java)
        if (modules.isNotEmpty()) {
            scope.b(*modules)
        }
        // The key is passed on only after the instance is resolved.
        return scope.a(clazz).also { j_2.a(key) }
    }
}
