package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

/** QuickSDK stand-in, billing (not rebuilt): answers unpaid unless a test sets paid. */
public class Payment {
	private static final Payment instance = new Payment();
	public boolean paid;

	public static Payment getInstance() {
		return instance;
	}

	/**
	 * This stub reports at once and shows no payment screen, unlike the real SDK.
	 */
	public void pay(Activity act, OrderInfo order, GameRoleInfo role) {
		if (paid) {
			QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), order.getCpOrderID(), order.getExtrasParams());
		} else {
			QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid: no billing here", "");
		}
	}
}
