/*
 * Reads the device's advertising ID and limit-ad-tracking flag by binding to the Google Play
 * services identifier service and calling it over raw Binder transactions. getAdvertisingInfo
 * binds with an AdServiceConnection, blocks until that connection's callback hands over the
 * binder, wraps it in AdIdServiceProxy, makes two calls, and unbinds whether the bind succeeded or
 * not. It must run off the main thread, because Android delivers onServiceConnected on the main
 * thread, so blocking there would wait forever for a binder that can never arrive.
 */
package com.elmerex.ad.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Client for interfacing with Google Advertising ID.
 */
public class AdvertisingIdClient {

	private static final String GOOGLE_SERVICE_AD_ID = "com.google.android.gms.ads.identifier.service.START";
	private static final String GOOGLE_PLAY_SERVICE_PACKAGE = "com.google.android.gms";

	/**
	 * 这个方法调用Google Play Service的service接口来获取 Google Advertising ID，
	 * 因此要在非UI线程中执行。
	 */
	public static AdInfo getAdvertisingInfo(Context context) throws RemoteException, InterruptedException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Cannot be called from the main thread");
		}
		AdServiceConnection conn = new AdServiceConnection();
		Intent intent = new Intent(GOOGLE_SERVICE_AD_ID);
		intent.setPackage(GOOGLE_PLAY_SERVICE_PACKAGE);
		// Returns null when the bind is refused, for example when Google Play services is not
		// installed. A refused bind still holds the connection until it is unbound.
		if (context.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
			try {
				// takeBinder waits with no timeout until onServiceConnected runs; if the service
				// never connects, this thread stays blocked until it is interrupted.
				AdIdServiceProxy service = new AdIdServiceProxy(conn.takeBinder());
				// The two remote calls run one after the other on the same binder; true is sent as
				// the single int argument of the tracking query.
				return new AdInfo(service.getAdvertisingId(), service.isLimitAdTrackingEnabled(true));
			} finally {
				// Unbinding in finally releases the connection even when a transaction throws
				// RemoteException or the wait is interrupted.
				context.unbindService(conn);
			}
		}

		context.unbindService(conn);
		return null;
	}

	/**
	 * Holds the two values read from the service; only the ID has a getter.
	 */
	public static final class AdInfo {
		private final String adId;
		private final boolean limitAdTracking;

		AdInfo(String adId, boolean limitAdTracking) {
			this.adId = adId;
			this.limitAdTracking = limitAdTracking;
		}

		public String getAdId() {
			return adId;
		}
	}

	/**
	 * Client side of the remote interface: each call writes the interface token, transacts with a
	 * fixed code, lets readException rethrow any error the service reported, then reads the reply.
	 */
	private static final class AdIdServiceProxy implements IInterface {
		private IBinder remote;

		public AdIdServiceProxy(IBinder binder) {
			this.remote = binder;
		}

		@Override
		public IBinder asBinder() {
			return this.remote;
		}

		public String getAdvertisingId() throws RemoteException {
			Parcel data = null;
			Parcel reply = null;
			String result = null;
			try {
				data = Parcel.obtain();
				reply = Parcel.obtain();
				data.writeInterfaceToken(AD_INTERFACE_TOKEN);
				// Flag 0 makes this a synchronous call, so it blocks until the service has written
				// the reply.
				remote.transact(1, data, reply, 0);
				reply.readException();
				result = reply.readString();
			} finally {
				reply.recycle();
				data.recycle();
			}
			return result;
		}

		public boolean isLimitAdTrackingEnabled(boolean flag) throws RemoteException {
			Parcel data = null;
			Parcel reply = null;
			boolean result = false;
			try {
				data = Parcel.obtain();
				reply = Parcel.obtain();
				data.writeInterfaceToken(AD_INTERFACE_TOKEN);
				data.writeInt(flag ? 1 : 0);
				remote.transact(2, data, reply, 0);
				reply.readException();
				// The service answers with an int, and any nonzero value counts as true.
				result = reply.readInt() != 0;
			} finally {
				reply.recycle();
				data.recycle();
			}
			return result;
		}
	}

	/**
	 * The service compares this token with its own interface descriptor, and a mismatch comes back
	 * as an exception through readException.
	 */
	private static final String AD_INTERFACE_TOKEN =
			"com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

	/**
	 * Passes the binder from the callback thread to the blocked caller through a queue, so the
	 * caller can wait for a connection that completes asynchronously.
	 */
	private static class AdServiceConnection implements ServiceConnection {

		boolean consumed = false;
		private final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();

		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				// The queue is unbounded, so put does not wait for space.
				binderQueue.put(service);
			} catch (InterruptedException e) {
			}
		}

		public void onServiceDisconnected(ComponentName name) {
		}

		/**
		 * Single use: a second take would wait for another connection that may never come, so it
		 * throws instead.
		 */
		public IBinder takeBinder() throws InterruptedException {
			if (consumed)  {
				throw new IllegalStateException("Binder already consumed");
			}

			// The flag is set before blocking, so an interrupted take still counts as the one
			// allowed use.
			consumed = true;
			return binderQueue.take();
		}
	}

}
