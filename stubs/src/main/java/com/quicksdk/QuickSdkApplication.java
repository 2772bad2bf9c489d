package com.quicksdk;

import android.app.Application;

/** Stand-in for the QuickSDK channel SDK's Application (sign-in and billing service, not rebuilt). */
public class QuickSdkApplication extends Application {
}
