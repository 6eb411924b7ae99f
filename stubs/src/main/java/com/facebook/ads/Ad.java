/*
 * Stand-in for the Facebook Audience Network ad service, not the real SDK: an ad that the
 * listener callbacks name.
 */
package com.facebook.ads;

public interface Ad {
}
