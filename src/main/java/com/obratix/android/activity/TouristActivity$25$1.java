/*
 * Runnable that the verify-code task posts to the UI thread to show an error message as a toast in
 * the activity's context.
 */
package com.obratix.android.activity;

import com.obratix.android.utils.ToastUtils;

class TouristActivity$25$1 implements Runnable {
	final TouristActivity$25 task;
	final String message;

	@Override
	public void run() {
		ToastUtils.show(task.activity.context, message);
	}

	TouristActivity$25$1(TouristActivity$25 task, String message) {
		this.task = task;
		this.message = message;
	}
}
