/*
 * Lets the toothpick injector build a PagesRepository. createInstance resolves a PagesApi from the
 * scope returned by getTargetScope, which is the caller's own scope, passes it to the constructor
 * and returns a new repository on every call.
 */
package com.talnemex.v3.pages;

import toothpick.Factory;
import toothpick.Scope;

public final class PagesRepository__Factory implements Factory<PagesRepository>
{
	@Override
	public PagesRepository createInstance(Scope scope)
	{
		Scope targetScope = getTargetScope(scope);
		PagesApi param0 = targetScope.getInstance(PagesApi.class);
		return new PagesRepository(param0);
	}

	@Override
	public Scope getTargetScope(Scope scope)
	{
		return scope;
	}

	@Override
	public boolean hasProvidesReleasableAnnotation()
	{
		return false;
	}

	@Override
	public boolean hasProvidesSingletonAnnotation()
	{
		return false;
	}

	@Override
	public boolean hasReleasableAnnotation()
	{
		return false;
	}

	@Override
	public boolean hasScopeAnnotation()
	{
		return false;
	}

	@Override
	public boolean hasSingletonAnnotation()
	{
		return false;
	}
}
