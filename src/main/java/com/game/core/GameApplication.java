/*
 * Application class whose onCreate only runs QuickSdkApplication's own startup.
 */
package com.game.core;

import com.quicksdk.QuickSdkApplication;

public class GameApplication extends QuickSdkApplication {
	@Override  
	public void onCreate() {  
		super.onCreate();
		
	}
}
