package com.game.core;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the engine's Lua side (the native half of GameHelper.callLuaFunction): prints each
 * call as "lua <- func(state, msg)" and keeps it for tests.
 */
@Implements(GameHelper.class)
public class ShadowGameHelper {
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void nativeCallLuaFunc(String func, int state, String msg) {
		String call = func + "(" + state + ", \"" + msg + "\")";
		calls.add(call);
		System.out.println("lua <- " + call);
	}
}
