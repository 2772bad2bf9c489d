package com.quicksdk;

import android.app.Application;

/** QuickSDK stand-in, Application (sign-in and billing service, not rebuilt). */
public class QuickSdkApplication extends Application {
}
