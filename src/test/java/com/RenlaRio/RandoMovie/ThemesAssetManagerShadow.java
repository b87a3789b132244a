package com.RenlaRio.RandoMovie;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Mends a fault of Robolectric 4.18.1, not of the app: AssetManager.list on the resource apk gives
 * nested file paths ("Green Sea/layout1.png") where Android gives the folder's entries ("Green Sea").
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ThemesAssetManagerShadow extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] entries = ShadowArscAssetManager10.nativeList(ptr, path);
		if (entries == null)
			return null;
		Set<String> names = new LinkedHashSet<String>();
		for (String entry : entries)
			names.add(entry.split("/")[0]);
		return names.toArray(new String[0]);
	}
}
