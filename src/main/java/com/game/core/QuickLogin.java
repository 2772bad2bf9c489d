/*
 * Performs the QuickSdkInit login, exit or pay call named by the flag extra, then closes itself.
 */
package com.game.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class QuickLogin extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		if(flag.equals("login")){
			QuickSdkInit.login();
		}else if(flag.equals("exit")){
			QuickSdkInit.exit(this,true);
			// finish is skipped here because exit(this, true) finishes this activity itself.
			return;
		}else if(flag.equals("pay")){
			QuickSdkInit.pay(intent.getStringExtra("params"));
		}
		
		finish();
	}


}
