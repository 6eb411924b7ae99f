/*
 * Stand-in for the Facebook Audience Network ad service, not the real SDK: the callbacks of one
 * ad request.
 */
package com.facebook.ads;

public interface AdListener {

	void onAdLoaded(Ad ad);

	void onError(Ad ad, AdError error);

	void onAdClicked(Ad ad);
}
