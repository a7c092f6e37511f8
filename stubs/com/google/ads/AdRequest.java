/*
 * Stand-in for the ads SDK (com.google.ads): no ad service can be had here, so nothing is
 * requested or shown. It has only the members the welcome screen calls.
 */
package com.google.ads;

public class AdRequest {

	public enum ErrorCode {
		NO_FILL
	}
}
