/*
 * Documented, runtime-retained annotation marked as a javax.inject scope.
 */
package com.talnemex.mvp.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@javax.inject.Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Scope {
}
