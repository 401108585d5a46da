package com.talnemex.utils;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds a new ScreenDialogsHolder on every call from the Activity and lifecycle values the scope
 * returns; every annotation flag reports false.
 */
public final class ScreenDialogsHolder__Factory implements Factory<ScreenDialogsHolder> {
	@Override
	public ScreenDialogsHolder createInstance(Scope scope) {
		scope = getTargetScope(scope);
		Activity activity = scope.getInstance(Activity.class);
		LifecycleOwner lifecycle = scope.getInstance(LifecycleOwner.class);
		return new ScreenDialogsHolder(activity, lifecycle);
	}

	@Override
	public Scope getTargetScope(Scope scope) {
		// The scope is returned unchanged, so createInstance resolves against the caller's scope.
		return scope;
	}

	@Override
	public boolean hasProvidesReleasableAnnotation() {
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
	public boolean hasScopeAnnotation() {
		return false;
	}

	@Override
	public boolean hasSingletonAnnotation() {
		return false;
	}
}
