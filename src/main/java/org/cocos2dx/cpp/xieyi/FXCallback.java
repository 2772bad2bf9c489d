package org.cocos2dx.cpp.xieyi;

/** FXAlertDialog's answer: true from the ok button, false from the cancel button. */
public interface FXCallback {
	void onResult(boolean result);
}
