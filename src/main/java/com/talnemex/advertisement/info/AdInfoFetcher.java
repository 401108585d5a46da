package com.talnemex.advertisement.info;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Reads the advertising id from Google Play services' advertising id service. Blocks until the
 * service answers, so it must not run on the main thread. Gives null when the service is not
 * installed or can't be reached.
 */
public class AdInfoFetcher {
	private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	public static AdInfo getAdInfo(Context context) {
		final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
		if (context.getPackageManager().resolveService(intent, 0) == null) {
			return null;
		}
		final AdInfoConnection connection = new AdInfoConnection();
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			return null;
		}
		try {
			final IBinder binder = connection.takeBinder();
			return new AdInfo(readId(binder), readLimitAdTracking(binder));
		} catch (Exception e) {
			return null;
		} finally {
			context.unbindService(connection);
		}
	}

	private static String readId(IBinder binder) throws Exception {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			binder.transact(1, data, reply, 0);
			reply.readException();
			return reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	private static boolean readLimitAdTracking(IBinder binder) throws Exception {
		final Parcel data = Parcel.obtain();
		final Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(1);
			binder.transact(2, data, reply, 0);
			reply.readException();
			return reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
