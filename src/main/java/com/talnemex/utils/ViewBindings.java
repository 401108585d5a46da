/*
 * Static helpers that set listeners, visibility, sizes and drawables on views, each acting at once
 * on the given view without keeping state.
 */
package com.talnemex.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.MovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.widgets.AspectFrameLayout;
import com.talnemex.widgets.MinimizableLayout;

import app.ui.activity.view.extensions.TextViews;

public class ViewBindings {
	
	public static void applyMovementMethod(TextView textView, MovementMethod movementMethod) {
		textView.setMovementMethod(movementMethod);
	}

	
	public static int dimenPixels(int id) {
		// Uses the application's resources rather than a view's, converting the dimension to whole
		// pixels.
		return BaseApplication.requireInstance().getResources().getDimensionPixelSize(id);
	}

	
	public static void setButtonDrawable(Button button, Drawable drawable) {
		// The tint source is the button's own text color list, passed with the drawable.
		TextViews.setDrawablesWithTint(button, null, drawable, button.getTextColors());
	}

	
	public static void setDelayedClickListener(final View clickedView, final View.OnClickListener clickListener) {
		clickedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click schedules the listener 100 ms later on the view's handler, so rapid
				// clicks each schedule a call, and the listener always receives clickedView.
				clickedView.postDelayed(new Runnable() {
					@Override
					public void run() {
						clickListener.onClick(clickedView);
					}
				}, 100);
			}
		});
	}

	
	public static void setDependentEnabled(View view, boolean enabled) {
		// The view must be a CoordinatorLayout child whose getBehavior() returns a DependentViewBehavior.
		// Otherwise a cast throws, and a null behavior throws NullPointerException.
		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
		MinimizableLayout.DependentViewBehavior behavior = (MinimizableLayout.DependentViewBehavior) layoutParams.getBehavior();
		behavior.setEnabled(enabled);
	}

	
	public static void setEnterKeyAction(EditText editText, final View.OnClickListener action) {
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action runs the listener, whatever its actionId or key event.
				// Returning false leaves the default editor handling in place.
				action.onClick(v);
				return false;
			}
		});
	}

	
	public static void setFullHeight(AspectFrameLayout view, boolean fullHeight) {
		if (fullHeight) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			// setLayoutParams is called again so the changed height triggers a new layout.
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setLayoutParams(params);
		}
	}

	
	public static void setTextOrHide(TextView view, CharSequence text) {
		// null and empty text both hide the view with GONE, so it keeps no space, and the text is
		// still set.
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		view.setText(text);
	}

	
	public static void setVisibleIfNotEmpty(View view, CharSequence text) {
		view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	
	public static void setVisibleOrGone(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	
	public static void clearFirstChildTopMargin(TextInputLayout layout, boolean hasError) {
		if (hasError) {
			View v = layout.getChildAt(0);
			// A TextInputLayout with no children is left alone. Nothing happens when hasError is
			// false, so a margin zeroed earlier stays zero.
			if (v != null) {
				// The child's params must be MarginLayoutParams, or the cast throws
				// ClassCastException.
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
				lp.topMargin = 0;
			}
		}
	}
}
