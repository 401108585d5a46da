package com.talnemex.mvp.di.scope;

import i.a.b;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@b
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Scope {
}
