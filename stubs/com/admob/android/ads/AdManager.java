// Stand-in for the ad SDK's settings (an ad service is not rebuilt here): keeps what the app sets.
package com.admob.android.ads;

public class AdManager {
	public enum Gender { MALE, FEMALE }

	private static boolean inTestMode;
	private static Gender gender;

	public static void setInTestMode(boolean testMode) {
		inTestMode = testMode;
	}

	public static void setGender(Gender g) {
		gender = g;
	}
}
