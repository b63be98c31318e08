package com.ixnevan.teamviewerlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
	private File dir;

	@Before
	public void reopenInThisTestsFilesDir() {
		// Logging is static and outlives each test's application, whose onCreate set the directory
		dir = TVApplication.getInstance().getFilesDir().getAbsoluteFile();
		Logging.setLoggingEnabled(false);
		Logging.setLoggingEnabled(true);
	}

	@Test
	public void writesEntriesAtOrAboveTheLevelAndListsItsFile() throws Exception {
		Logging.logInfo("Tag", "hello");
		Logging.logDebug("Tag", "hidden"); // below the default level, info
		String log = read("TVLog.html");
		assertTrue(log, log.contains("Tag info: hello</span><br>\n"));
		assertFalse(log.contains("hidden"));
		assertEquals(Arrays.asList(dir + "/TVLog.html"), Logging.getLogFilePaths());
	}

	@Test
	public void rotatesToTheOldFileOncePast256KiB() throws Exception {
		char[] big = new char[256 * 1024];
		Arrays.fill(big, 'x');
		Logging.logInfo("Tag", new String(big));
		Logging.logInfo("Tag", "after");
		String old = read("TVLogOld.html");
		String current = read("TVLog.html");
		assertTrue(old.contains("xxxxxxxx") && !old.contains("after"));
		assertTrue(current.startsWith("<html>") && current.contains("Tag info: after") && !current.contains("xxxxxxxx"));
		assertEquals(Arrays.asList(dir + "/TVLog.html", dir + "/TVLogOld.html"), Logging.getLogFilePaths());
	}

	private String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()));
	}
}
