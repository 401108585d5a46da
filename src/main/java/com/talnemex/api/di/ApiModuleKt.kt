package com.talnemex.api.di

/**
 * Every call gets bindings from the same ApiBindingsConfigurer.
 */
fun apiModule() = l.k.b.a.a(ApiBindingsConfigurer)
