/*
 * Toothpick factory that builds an AboutScreenView from the ViewInflater, Router and Activity
 * instances found in the given scope. getTargetScope returns the scope it receives, so those
 * dependencies come from the requesting scope itself. Every annotation query answers false, so
 * Toothpick does not treat the view as scoped, singleton or releasable.
 */
package com.talnemex.smartphone.screens.about;

import android.app.Activity;

import com.talnemex.mvp.inflation.ViewInflater;
import com.talnemex.v3.navigation.Router;

import toothpick.Factory;
import toothpick.Scope;

public final class AboutScreenView__Factory implements Factory<AboutScreenView> {
    @Override
    public AboutScreenView createInstance(Scope scope) {
        Scope parentScope = getTargetScope(scope);
        // The three dependencies are fetched from the target scope in the order the
        // AboutScreenView constructor takes them.
        return new AboutScreenView(parentScope.getInstance(ViewInflater.class), parentScope.getInstance(Router.class), parentScope.getInstance(Activity.class));
    }

    @Override
    public Scope getTargetScope(Scope scope) {
        return scope;
    }

    @Override
    public boolean hasScopeAnnotation() {
        return false;
    }

    @Override
    public boolean hasSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesSingletonAnnotation() {
        return false;
    }

    @Override
    public boolean hasReleasableAnnotation() {
        return false;
    }

    @Override
    public boolean hasProvidesReleasableAnnotation() {
        return false;
    }
}
