/*
 * Avatar type codes: -1 for none, then 0 and 1.
 */
package com.pelrirel.BackgroundBotDll;

public class ProfileAvatarTypes {
	public static final int NONE = -1;

	public static final int CUSTOM_AVATAR = 0;

	public static final int DEFAULT_AVATAR = 1;
}
