/*
 * Fetches the advertising id by binding to Play services' identifier service and making one raw
 * binder call, with no client library. It first checks that the package is installed and refuses
 * to run on the main thread. It then waits up to ten seconds for the connection callback to hand
 * the binder over through a one-slot queue. The service is unbound in finally on every path after
 * a successful bind, and both parcels are recycled whether or not the call throws.
 */
package com.af.mc.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the Google advertising id from Google Play services' advertising-id service.
 */
public class AdvertisingIds {

	private static final String GMS_PACKAGE = "com.google.android.gms";

	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Null when Play services is absent or does not answer; must not run on the main thread,
	 * which delivers the service connection.
	 */
	public static Info get(Context context) throws Exception {
		try {
			context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Cannot be called from the main thread");
		}
		// Capacity one: the first binder offered is kept, and any later offer fails quietly
		// instead of blocking the callback.
		final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<IBinder>(1);
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binders.offer(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage(GMS_PACKAGE);
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			return null;
		}
		try {
			// Null after ten seconds without a connection, which turns into a null result rather
			// than an endless wait.
			IBinder binder = binders.poll(10, TimeUnit.SECONDS);
			if (binder == null) {
				return null;
			}
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				// Flags 0 makes this a synchronous call, so reply is filled by the time transact
				// returns.
				binder.transact(1, data, reply, 0);
				// Rethrows any exception the remote side wrote into the reply before the id string
				// is read.
				reply.readException();
				return new Info(reply.readString());
			} finally {
				reply.recycle();
				data.recycle();
			}
		} finally {
			context.unbindService(connection);
		}
	}
}
