package com.solvonex.google.play.services;

/**
 * What the back-press dialog's "More Apps" and "Exit" buttons ask of its activity.
 */
public interface BackPressDialogInterface {
	void onMoreClick();

	void onExitClick();
}
