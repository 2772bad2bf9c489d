package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/** Storage figures for the engine, in megabytes of the data directory; needs no context. */
public class ApiForCocos2d {
	private static ApiForCocos2d instance;

	public static ApiForCocos2d getInstance() {
		if (instance == null) {
			instance = new ApiForCocos2d();
		}
		return instance;
	}

	public long freeSpace() {
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / (1024 * 1024);
	}

	public long totalSpace() {
		return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / (1024 * 1024);
	}
}
