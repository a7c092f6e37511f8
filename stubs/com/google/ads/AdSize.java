/*
 * Stand-in for the ads SDK (com.google.ads): no ad service can be had here, so nothing is
 * requested or shown. It has only the members the welcome screen calls.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
