package com.talnemex.mvp.di

import com.talnemex.mvp.di.scope.Scope
import toothpick.Toothpick
import toothpick.config.Module

object MvpInjector {
    // Resolves the instance in a temporary scope that is closed right afterwards
    fun <T> inject(clazz: Class<T>, vararg modules: Module): T {
        // A fresh key per call, so no two calls ever pass the same key.
        val key = Any()
        val scope = Toothpick.openScope(key)
        scope.supportScopeAnnotation(Scope::class.java)
        if (modules.isNotEmpty()) {
            scope.installModules(*modules)
        }
        // The key is passed on only after the instance is resolved.
        return scope.getInstance(clazz).also { Toothpick.closeScope(key) }
    }
}
