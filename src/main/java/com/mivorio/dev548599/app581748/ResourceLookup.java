/*
 * Finds an array resource id by name at run time, searching only the app's own package.
 */
package com.mivorio.dev548599.app581748;

import android.content.Context;

public class ResourceLookup {

	// The id of the app's array resource of that name, 0 when there is none
	public int getResourceId(Context context, String name) {
		return context.getResources().getIdentifier(name, "array", context.getPackageName());
	}
}
