/*
 * Reacts to package install and removal broadcasts by showing a floating overlay window through
 * the window manager. On install it refreshes the saved app records, shows an installed message
 * and requests a native ad; the ad callbacks show the ad views on success and hide them on error.
 * On removal it reads a saved size for the package and, only when that size is positive, shows a
 * freed message with the formatted size and requests no ad. initViews must run before loadAd and
 * showWindow, because both use the views and window manager it sets, and uninstalled must be set
 * before either reads it.
 */
package com.af.mc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.af.mc.core.ActivityUtils;
import com.af.mc.core.AppContextHolder;
import com.af.mc.core.AppInfoManager;
import com.anyplace.anyway.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;

public class MyReceiver extends BroadcastReceiver
{
	private WindowManager windowManager;
	private LinearLayout windowView;

	private TextView freedText;
	private ImageView closeView;
	private Button installButton;
	/**
	 * Height in dp, which showWindow converts to pixels through dip2px into adHeight.
	 */
	private final static int AD_HEIGHT = 240;
	private LinearLayout adViewLayout, adAllLayout;
	private ImageView adIconView;
	private LinearLayout adMediaLayout;
	private TextView titleText;
	private TextView adTipText;
	private int adWidth;
	private int adHeight;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Saved size of the removed package, set only on the removal path and formatted by showWindow.
	 */
	private long freedSize;
	/**
	 * Chooses the install or removal path in loadAd and showWindow; false means install.
	 */
	private boolean uninstalled;
	private NativeAd nativeAd;
	/**
	 * Picks the placement by the uninstalled flag, attaches a listener whose callbacks fill and
	 * show or hide the ad views, registers any test device, then starts the load; the callbacks
	 * use fields set by initViews, so those must already exist.
	 */
	private void loadAd(final Context context)
	{
		new AdSettings();
		if(!uninstalled){
			nativeAd = new NativeAd(context, "YOUR_FB_PLACEMENT_ID_INSTALL");
		}else{
	  nativeAd = new NativeAd(context, "YOUR_FB_PLACEMENT_ID_UNINSTALL");
		}
		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded(Ad ad) {
				Log.i("test", "re_fb:ok");
				adAllLayout.setVisibility(View.VISIBLE);
				NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIconView);
				titleText.setText(nativeAd.getAdTitle());
				// Binding the install button lets the ad handle taps on it, which leads to
				// onAdClicked.
				nativeAd.registerViewForInteraction(installButton);
				adViewLayout.setVisibility(View.VISIBLE);
				adTipText.setVisibility(View.VISIBLE);			
			}

			@Override
			public void onError(Ad ad, AdError error) {
		   Log.e("test", "re_fb_err:"+error.getErrorMessage() );
		   adTipText.setVisibility(View.GONE);
		   adAllLayout.setVisibility(View.GONE);

			}

			@Override
			public void onAdClicked(Ad ad) {
				// Removes the overlay synchronously as soon as the ad reports a click.
				windowManager.removeViewImmediate(windowView);
			}
		});
		// The test device id comes from a shared static holder; when it is null the ad loads
		// without registering one.
		if(AppContextHolder.testDevice!=null){
			AdSettings.addTestDevice(AppContextHolder.testDevice);			
		}
		nativeAd.loadAd();	
	}

	
	

	/**
	 * Each call inflates a new overlay layout with no parent and looks up its child views,
	 * replacing any views held from an earlier broadcast.
	 */
	private void initViews(Context context)
	{
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wm_window, null);
		freedText = (TextView) windowView.findViewById(R.id.tv_wm_freed);
		closeView = (ImageView) windowView.findViewById(R.id.iv_wm_close);
		adTipText = (TextView) windowView.findViewById(R.id.tv_wm_adtip);
		adAllLayout=(LinearLayout) windowView.findViewById(R.id.ll_wm_adall);
		adMediaLayout = (LinearLayout) adAllLayout.findViewById(R.id.ll_wm_ad_m);
		adViewLayout = (LinearLayout) windowView.findViewById(R.id.ll_wm_adview1);
		adIconView = (ImageView) windowView.findViewById(R.id.iv_wm_ad_icon1);
		titleText = (TextView) windowView.findViewById(R.id.tv_wm_title1);	
		installButton = (Button) windowView.findViewById(R.id.bt_wm_install1);

	}

	private void showWindow(final Context context)
	{
		// Overlay width is 63% of the display width, e.g. 1080 × 0.63 = 680.4, truncated to 680
		// pixels.
		adWidth = (int) (windowManager.getDefaultDisplay().getWidth()*0.63);
		adHeight = ActivityUtils.dip2px(context, AD_HEIGHT);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.width = adWidth;
		layoutParams.height =WindowManager.LayoutParams.WRAP_CONTENT;
		// The system-alert type lets the window appear over other apps, which needs the overlay
		// permission.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        windowManager.addView(windowView, layoutParams);
		closeView.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				windowManager.removeView(windowView);
				
			}
		});
		if (!uninstalled)
		{
			freedText.setText(context.getString(R.string.have_install));
		}
		else
		{
			// formatFileSize turns the saved byte count into a short string with a unit.
			String sizeStr = Formatter.formatFileSize(context, freedSize);
			freedText.setText(context.getString(R.string.tv_wm_freed) + " " + sizeStr);
		}
	}

	@Override
	public void onReceive(final Context context, Intent intent)
	{
		
		// Both checks run on every broadcast, but the two actions differ, so at most one branch
		// applies.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
		{
			// The data URI uses the package scheme, so its scheme-specific part is the bare
			// package name.
			String packageName = intent.getData().getSchemeSpecificPart();
			AppInfoManager.saveInstalledApps(context);
			Log.i("Mobile Cooler", "install:" + packageName);
			initViews(context);		
			// The flag stays on this receiver object, so each branch sets it before loadAd and
			// showWindow read it.
			uninstalled = false;		
			loadAd(context);			
			showWindow(context);
		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
		{  
			
			String packageName = intent.getData().getSchemeSpecificPart();
			freedSize = AppInfoManager.getSavedLong(context, packageName);
			Log.i("Mobile Cooler", "uninstall:" + packageName+" size:"+freedSize);
			// A size of zero or less shows no window at all.
			if (freedSize > 0)
			{
				initViews(context);
				
				// No ad is requested here, so the ad views keep the visibility the layout gives
				// them.
				uninstalled = true;
				
				showWindow(context);
			}
		}
	}
}
