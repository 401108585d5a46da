/*
 * Starts entrance animations on views and reports their events to a ViewAnimationCallback; only
 * fadeIn uses the callback's boolean results.
 */
package com.talnemex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewAnimationUtils;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

public class ViewAnimations {

	
	public static Animator circularReveal(View view, ViewAnimationCallback callback,
										  int mCurrentX, int mCurrentY) {
		// The reveal grows from radius 0 at (mCurrentX, mCurrentY) to the larger side of the view,
		// e.g. 300 for a 300x200 view. The view is made visible before start so the circle is
		// drawn.
		Animator animator = ViewAnimationUtils.createCircularReveal(view, mCurrentX, mCurrentY, 0,
				Math.max(view.getWidth(), view.getHeight()));
		view.setVisibility(View.VISIBLE);
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				// callback is dereferenced on every event, so it must be non-null here, and its
				// return values are ignored.
				callback.onStart(view);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				callback.onCancel(view);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				callback.onEnd(view);
			}
		});
		animator.start();
		return animator;
	}
	
	public static ViewPropertyAnimatorCompat fadeIn(final View view, int duration, final ViewAnimationCallback callback) {
		// Alpha is reset to 0 first, so the fade always runs from fully transparent to 1 over
		// duration ms, and it begins without an explicit start call.
		view.setVisibility(View.VISIBLE);
		view.setAlpha(0);

		ViewPropertyAnimatorListener viewPropertyAnimatorListener = null;
		// With a null callback, no listener is built, and null is passed to setListener.
		if(callback != null) {
			viewPropertyAnimatorListener = new ViewPropertyAnimatorListener() {
				@Override
				public void onAnimationCancel(View view) {
				}

				@Override
				public void onAnimationEnd(View view) {
					if (!callback.onEnd(view)) {
						view.setDrawingCacheEnabled(false);
					}
				}

				@Override
				public void onAnimationStart(View view) {
					// false from onStart enables the drawing cache for the fade, and false from
					// onEnd disables it; true skips either toggle.
					if (!callback.onStart(view)) {
						view.setDrawingCacheEnabled(true);
					}
				}
			};
		}

		final ViewPropertyAnimatorCompat animate = ViewCompat.animate(view);

		animate.alpha(1f);
		animate.setDuration(duration);
		animate.setListener(viewPropertyAnimatorListener);

		return animate;
	}

	public interface ViewAnimationCallback {
		
		boolean onStart(View view);

		
		boolean onCancel(View view);

		
		boolean onEnd(View view);
	}
}
