/*
 * Stand-in for the AdMob SDK's AdSize: only the banner size this app asks for. See README.md.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
