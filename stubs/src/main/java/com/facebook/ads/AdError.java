/*
 * Stand-in for the Facebook Audience Network ad service, not the real SDK: why an ad was not
 * served.
 */
package com.facebook.ads;

public class AdError {

	static final AdError NO_FILL = new AdError("No fill");

	private final String errorMessage;

	AdError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
