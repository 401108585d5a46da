/*
 * All three bindings are resolved once, when appModule() runs, from TvApplication.instance; later
 * injections receive those same objects rather than reading the application again.
 */
package com.talnemex.di

import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.talnemex.app.TvApplication
import toothpick.ktp.binding.bind
import toothpick.ktp.binding.module

/**
 * Возвращает модуль DI с привязками Application, Context и Resources приложения.
 */
fun appModule() = module {
    bind<Application>().toInstance(TvApplication.instance)

    val context = TvApplication.instance.applicationContext
    bind<Context>().toInstance(context)

    val resources = TvApplication.instance.resources
    bind<Resources>().toInstance(resources)
}
