/*
 * Stand-in for the AdBuddiz ad SDK, which can't be had here. The ad service is not rebuilt: this
 * class has only the members the game calls, shows no ad and makes no network call.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public final class AdBuddiz {

	private AdBuddiz() {
	}

	public static void setPublisherKey(String publisherKey) {
	}

	public static void cacheAds(Activity activity) {
	}

	public static void showAd(Activity activity) {
	}
}
