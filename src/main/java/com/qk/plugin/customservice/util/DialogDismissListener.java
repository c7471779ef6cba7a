/*
 * Closes the given dialog when the PhotoView it is attached to is tapped;
 * CommonUtils.showFullScreenDialog creates one per dialog, and the tap coordinates are ignored.
 */
package com.qk.plugin.customservice.util;

import android.app.AlertDialog;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

final class DialogDismissListener implements PhotoViewAttacher.OnViewTapListener {

	private final AlertDialog dialog;

	DialogDismissListener(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		dismissDialog();
	}

	private void dismissDialog() {
		dialog.dismiss();
	}
}
