/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served by any registry
 * here. It holds only the members this app calls and serves no ads: see README.md.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
