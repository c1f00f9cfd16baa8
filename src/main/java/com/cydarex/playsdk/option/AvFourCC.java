/*
 * Deprecated holder of integer format codes in static fields that are not final.
 */
package com.cydarex.playsdk.option;

@Deprecated
public class AvFourCC {
	public static int SDL_FCC_YV12 = 0x32315659; // YV12
	public static int SDL_FCC_RV16 = 0x36315652;
	public static int SDL_FCC_RV32 = 0x32335652;
}
