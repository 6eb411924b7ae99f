/*
 * Stand-in for the Facebook Audience Network ad service, not the real SDK. It reaches no server:
 * loadAd answers later on the main looper with a test ad when a test device was added through
 * AdSettings, and with a no-fill error otherwise.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {

	/** The ad's icon; the stand-in's has no image behind it. */
	public static class Image {
	}

	private AdListener adListener;
	private boolean loaded;

	/**
	 * Both arguments are ignored here; the real SDK requests ads for the placement id.
	 */
	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = AdSettings.isTestMode();
				if (loaded) {
					adListener.onAdLoaded(NativeAd.this);
				} else {
					adListener.onError(NativeAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	public Image getAdIcon() {
		return loaded ? new Image() : null;
	}

	public String getAdTitle() {
		return loaded ? "Test ad" : null;
	}

	public void registerViewForInteraction(View view) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adListener.onAdClicked(NativeAd.this);
			}
		});
	}

	/** Shows a plain grey placeholder for the icon. */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		if (image != null) {
			imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
		}
	}
}
