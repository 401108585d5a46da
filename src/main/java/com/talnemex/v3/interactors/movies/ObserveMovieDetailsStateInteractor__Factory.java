package com.talnemex.v3.interactors.movies;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Builds a new ObserveMovieDetailsStateInteractor on every call and takes nothing from the scope.
 */
public final class ObserveMovieDetailsStateInteractor__Factory implements Factory<ObserveMovieDetailsStateInteractor> {

	@Override
	public ObserveMovieDetailsStateInteractor createInstance(Scope scope) {
		return new ObserveMovieDetailsStateInteractor();
	}

	@Override
	public Scope getTargetScope(Scope scope) {
		return scope;
	}

	/**
	 * All annotation flags report false, so the binding declares no scope, singleton or releasable
	 * behavior.
	 */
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

	@Override
	public boolean hasProvidesSingletonAnnotation() {
		return false;
	}

	@Override
	public boolean hasProvidesReleasableAnnotation() {
		return false;
	}

}
