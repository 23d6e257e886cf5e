/*
 * Single-value enum that pages pass to ActivityLifecycleHelper.onCreate.
 */
package com.mivorio.dev548599.app581748;

// Where an ad banner would go into a page; this app shows none
public enum LayoutMode {
	NONE
}
