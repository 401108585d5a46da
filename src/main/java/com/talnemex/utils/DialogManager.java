/*
 * Tracks at most one dialog, held weakly together with its priority, in a lazily created
 * unsynchronized singleton. Builders from createBuilder call tryDismissCurrent inside show(). When
 * that allows it, the showing dialog is dismissed and the new one becomes the current dialog.
 */
package com.talnemex.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.lang.ref.WeakReference;

public class DialogManager {

	private WeakReference<AlertDialog> dialogRef;
	private int priority;

	private static DialogManager instance;

	public static DialogManager getInstance() {
		if (instance == null) {
			instance = new DialogManager();
		}
		return instance;
	}

	/**
	 * Equal priority replaces the current dialog: current 5 and new 5 dismisses the old one. A
	 * collected or hidden dialog never blocks.
	 */
	private boolean tryDismissCurrent(int priority) {
		if (dialogRef == null) {
			return true;
		}

		final AlertDialog dialog = dialogRef.get();

		if (dialog != null && dialog.isShowing()) {
			// a shown dialog of priority 100 or of a higher priority is never replaced
			if ((this.priority == 100) || (this.priority > priority)) {
				return false;
			}
			dialog.dismiss();
		}

		return true;
	}

	private void setCurrentDialog(AlertDialog dialog, int priority) {
		// The weak reference does not keep a dismissed dialog alive, and once it is collected any
		// priority may show.
		this.dialogRef = new WeakReference<>(dialog);
		this.priority = priority;
	}

	public AlertDialog.Builder createBuilder(Context activity, int priority) {
		return new ThrottledDialogBuilder(activity, priority);
	}

	private final class ThrottledDialogBuilder extends AlertDialog.Builder {

		private int priority;

		public ThrottledDialogBuilder(Context activity, int priority) {
			super(activity);
			this.priority = priority;
		}

		@Override
		public AlertDialog show() {
			// Returns null when blocked, so callers of show() must check for null.
			if (tryDismissCurrent(priority)) {
				final AlertDialog dialog = super.show();
				setCurrentDialog(dialog, priority);
				return dialog;
			} else {
				return null;
			}
		}
	}
}
