/*
 * Helpers that write bytes to a path, appending or overwriting, and read a whole file back as
 * text. I/O errors are logged, not thrown.
 */
package com.bridetra.alone.ssp.obf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	public static void write(String path, byte[] data, boolean append) {
		// With append false the file is truncated first. try-with-resources closes the stream even
		// when the write throws.
		try (FileOutputStream out = new FileOutputStream(path, append)) {
			out.write(data);
		} catch (IOException e) {
			LogUtil.log("FileUtil", "write " + path + ": " + e);
		}
	}

	// the file's text, null when the file is missing
	public static String readText(String path) {
		// A missing file is detected before opening, so it returns null without logging.
		if (!new File(path).exists()) {
			return null;
		}
		try (FileInputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads 4096-byte chunks until read returns -1, so a file of any length is gathered
			// whole.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decodes with the platform default charset.
			return new String(out.toByteArray());
		} catch (IOException e) {
			LogUtil.log("FileUtil", "read " + path + ": " + e);
			return null;
		}
	}
}
