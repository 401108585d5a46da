/*
 * Creates a new Toothpick module and applies ApiBindingsConfigurer's bindings to it.
 */
package com.talnemex.api.di

import toothpick.config.Module

fun apiModule() = Module().apply(ApiBindingsConfigurer)
