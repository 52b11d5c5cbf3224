/*
 * Checks that CrashLogger writes an exception to a log under the app's files folder. The log is
 * read back in a Bundle with the text as value and the file as path. readUrlFile returns null
 * until urls.txt exists in the StoragePaths folder, then returns its contents.
 */
package com.bridetra.alone.ssp.obf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CrashLoggerTest {

	@Test
	public void crashLogReadBackWithPathAndUrlsReadFromSdkFolder() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Exception e = new IllegalStateException("boom");
		CrashLogger.writeCrashLog(ctx, e);
		Bundle b = CrashLogger.readCrashLog();
		// Lines end with \r\n, and each stack frame starts with a tab and at.
		assertTrue(b.getString("value").contains("IllegalStateException: boom\r\n\tat " + e.getStackTrace()[0] + "\r\n"));
		assertEquals(CrashLogger.logPath, b.getString("path"));
		assertTrue(b.getString("path").startsWith(ctx.getFilesDir().getPath()));
		assertNull(CrashLogger.readUrlFile(ctx));
		Files.write(new File(StoragePaths.getDir(ctx) + "urls.txt").toPath(), "http://a.example/x\n".getBytes());
		assertEquals("http://a.example/x\n", CrashLogger.readUrlFile(ctx));
	}
}
