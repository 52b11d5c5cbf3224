package com.bridetra.alone.ssp.obf;

import android.content.Context;

import java.io.File;

public class StoragePaths {

	// the SDK's folder in the app's files dir, ending with a separator
	public static String getDir(Context ctx) {
		File dir = new File(ctx.getFilesDir(), "bridetra_ssp");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
