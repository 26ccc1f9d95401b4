package com.welnoza.runningpace;

import android.app.Application;

/**
 * The application. It keeps itself where ExcloConfig can reach the context without one being
 * passed in.
 */
public class Exclo extends Application {

	private static Exclo sInstance;

	public enum RidingState {
		DEFAULT, START, PAUSE, STOP;

		/**
		 * Reads back what toString stored; anything else is DEFAULT.
		 */
		public static RidingState fromString(String text) {
			for (RidingState state : values()) {
				if (state.toString().equals(text)) {
					return state;
				}
			}
			return DEFAULT;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	public static Exclo getInstance() {
		return sInstance;
	}
}
