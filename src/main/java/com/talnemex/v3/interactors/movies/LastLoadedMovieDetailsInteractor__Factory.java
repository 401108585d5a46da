/*
 * Supplies LastLoadedMovieDetailsInteractor instances to the Toothpick dependency-injection
 * library through its Factory interface, using the no-argument constructor.
 */
package com.talnemex.v3.interactors.movies;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds a new LastLoadedMovieDetailsInteractor on every call and takes nothing from the scope.
 */
public final class LastLoadedMovieDetailsInteractor__Factory implements Factory<LastLoadedMovieDetailsInteractor> {

	@Override
	public LastLoadedMovieDetailsInteractor createInstance(Scope scope) {
		return new LastLoadedMovieDetailsInteractor();
	}

	@Override
	public Scope getTargetScope(Scope scope) {
		// The target scope is whatever scope the caller passes in, returned unchanged.
		return scope;
	}

	@Override
	public boolean hasReleasableAnnotation() {
		// All five annotation flags return false, so none reports a releasable, scope or singleton
		// annotation on the type.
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

	@Override
	public boolean hasProvidesSingletonAnnotation() {
		return false;
	}

	@Override
	public boolean hasProvidesReleasableAnnotation() {
		return false;
	}

}
