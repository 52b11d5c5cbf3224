/*
 * Holds the view group that a native ad is to be placed into.
 */
package com.bridetra.alone.ssp.data;

import android.view.ViewGroup;

public class NativeADInfo {
	public ViewGroup container;
}
