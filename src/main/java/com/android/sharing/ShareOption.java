package com.android.sharing;

/**
 * The share targets of the share screen, each with its app's package; Others has none and goes
 * through a chooser.
 */
public enum ShareOption {
	WhatsApp("com.whatsapp"), Twitter("com.twitter.android"), Instagram("com.instagram.android"), Others(null);

	final String packageName;

	ShareOption(String packageName) {
		this.packageName = packageName;
	}
}
