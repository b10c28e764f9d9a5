/*
 * Switches mobile data through ConnectivityManager methods looked up by reflection, and reports
 * whether the call could be made.
 */
package com.elmerex.ad.base;

import android.net.ConnectivityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MobileDataUtil {
	private static Method getMobileDataEnabledMethod;
	private static Method setMobileDataEnabledMethod;
	static {
		// If getMobileDataEnabled is missing, the setter lookup is skipped too, leaving both
		// fields null so the setter always returns false.
		try {
			Class<?>[] types = new Class<?>[] { boolean.class };
			getMobileDataEnabledMethod = ConnectivityManager.class.getMethod("getMobileDataEnabled");
			setMobileDataEnabledMethod = ConnectivityManager.class.getMethod("setMobileDataEnabled", types);
		} catch (NoSuchMethodException e) {
		}
	}

	/**
	 * True only means the reflective call returned without throwing; exceptions thrown by the
	 * target method are swallowed and give false.
	 */
	public static boolean setMobileDataEnabled(ConnectivityManager cm, boolean flag) {
		if (setMobileDataEnabledMethod != null) {
			try {
				setMobileDataEnabledMethod.invoke(cm, Boolean.valueOf(flag));
				return true;
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
		return false;
	}

}
