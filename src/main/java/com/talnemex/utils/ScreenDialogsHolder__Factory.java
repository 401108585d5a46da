package com.talnemex.utils;

import android.app.Activity;

/**
 * Builds a new ScreenDialogsHolder on every call from the Activity and lifecycle values scope.a
 * returns; every annotation flag reports false.
 */
public final class ScreenDialogsHolder__Factory implements l.a<ScreenDialogsHolder> {
	@Override
	public ScreenDialogsHolder createInstance(l.f_2 scope) {
		scope = getTargetScope(scope);
		Activity activity = scope.a(Activity.class);
		androidx.lifecycle.o lifecycle = scope.a(androidx.lifecycle.o.class);
		return new ScreenDialogsHolder(activity, lifecycle);
	}

	@Override
	public l.f_2 getTargetScope(l.f_2 scope) {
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
