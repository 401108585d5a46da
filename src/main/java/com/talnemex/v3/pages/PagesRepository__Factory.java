package com.talnemex.v3.pages;

import l.f_2;

/**
 * Creates a new PagesRepository on every call, from the PagesApi resolved in the given scope.
 * Every annotation flag reports false.
 */
public final class PagesRepository__Factory implements l.a<PagesRepository>
{
	@Override
	public PagesRepository createInstance(f_2 scope)
	{
		f_2 targetScope = getTargetScope(scope);
		PagesApi param0 = targetScope.a(PagesApi.class);
		return new PagesRepository(param0);
	}

	@Override
	public f_2 getTargetScope(f_2 scope)
	{
		// Resolves in the caller's own scope.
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
