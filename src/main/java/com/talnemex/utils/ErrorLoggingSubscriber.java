package com.talnemex.utils;

/**
 * Subclasses implement only handleValue. Errors reaching onError are logged and not rethrown.
 */
public abstract class ErrorLoggingSubscriber <T> extends rx.Subscriber<T> {
	@Override
	public void onNext(T item) {
		handleValue(item);
	}

	protected abstract void handleValue(T value);

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		TvLogger.logErrorThrowable(this, e);
	}
}
