package com.talnemex.utils;

/**
 * Subclasses implement only handleValue. Errors reaching d are logged and not rethrown.
 */
public abstract class ErrorLoggingSubscriber <T> extends rx.i_2<T> {
	@Override
	public void j(T item) {
		handleValue(item);
	}

	protected abstract void handleValue(T value);

	@Override
	public void a() {
	}

	@Override
	public void d(Throwable e) {
		TvLogger.logErrorThrowable(this, e);
	}
}
