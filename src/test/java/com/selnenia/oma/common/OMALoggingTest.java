/*
 * Tests OMALogging's level filter, its targets, its settings from oma.properties and system
 * properties, and its self-test output. `console` swaps System.out for a buffer while a runnable
 * runs and then restores it. `clean` removes oma.log, oma.properties and both system properties,
 * so each new OMALogging in the next test starts from defaults.
 */
package com.selnenia.oma.common;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

// Runs in target/ (surefire's working directory), where OMALogging reads oma.properties and writes oma.log.
class OMALoggingTest {

	/**
	 * The real System.out is kept here so `console` can restore it even when the runnable throws.
	 */
	final PrintStream out = System.out;
	final ByteArrayOutputStream console = new ByteArrayOutputStream();
	final Path log = Path.of("oma.log");
	final Path props = Path.of("oma.properties");

	// What the runnable writes to the console.
	String console(Runnable r) {
		System.setOut(new PrintStream(console, true));
		try {
			r.run();
		} finally {
			System.setOut(out);
		}
		// The buffer is never reset, so text from repeated calls within one test would accumulate.
		return console.toString();
	}

	@AfterEach
	void clean() throws Exception {
		Files.deleteIfExists(log);
		Files.deleteIfExists(props);
		System.clearProperty("logging.level");
		System.clearProperty("logging.target");
	}

	@Test
	void consoleWritesAtOrUnderTheLevel() {
		OMALogging logging = new OMALogging();
		assertEquals("shown\r\n", console(() -> {
			logging.setLogLevel(OMALogging.cInformation).setLogTarget(OMALogging.cConsole);
			// `write` returns the logger, so calls chain; the verbose message is held back because
			// it is above the information level.
			logging.write(OMALogging.cInformation, "shown").write(OMALogging.cVerbose, "held back");
		}));
	}

	@Test
	void fileTargetAppendsToOmaLog() throws Exception {
		Files.writeString(log, "old\r\n");
		// Both lines are appended after the existing "old" line, each ending in \r\n.
		new OMALogging().setLogTarget(OMALogging.cFile).write(1, "one").write(1, "two");
		assertEquals("old\r\none\r\ntwo\r\n", Files.readString(log));
		String path = log.toFile().getCanonicalPath();
		// This reads Linux's /proc/self/fd to check that no open descriptor still refers to
		// oma.log.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertNotEquals(path, fd.getCanonicalPath(), "oma.log left open");
	}

	@Test
	void propertiesFileSetsAndSystemPropertiesOverride() throws Exception {
		Files.writeString(props, "logging.level=4\nlogging.target=2\nlogging.usetimestamp=yes\n");
		String written = console(() -> new OMALogging().write(4, "stamped").write(5, "held back"));
		// Level 4 passes and level 5 is held back; the timestamp takes the form of eight digits,
		// an underscore and six digits.
		assertTrue(written.matches("\\d{8}_\\d{6} stamped\r\n"), written);

		System.setProperty("logging.level", "6");
		System.setProperty("logging.target", "0");
		OMALogging overridden = new OMALogging();
		assertEquals(6, overridden.getLogLevel());
		// A target of 0 from the system property gives the file target.
		assertEquals(OMALogging.cFile, overridden.getLogTarget());
	}

	@Test
	void outOfRangeIsIgnoredAndCustomWritesToTheConsole() {
		OMALogging logging = new OMALogging().setLogLevel(3).setLogTarget(OMALogging.cConsole);
		// These out-of-range values are ignored, leaving level 3 and the console target.
		logging.setLogLevel(OMALogging.cLast).setLogLevel(-1).setLogTarget(4).setLogTarget(-1);
		assertEquals(3, logging.getLogLevel());
		assertEquals(OMALogging.cConsole, logging.getLogTarget());
		assertEquals("custom\r\n", console(() -> logging.setLogTarget(OMALogging.cCustom).write(3, "custom")));
	}

	@Test
	void unitTestPrintsOnlyWhatItMeansTo() {
		// Self-test lines end with the platform separator, but the logger's own line always ends
		// with \r\n.
		String n = System.lineSeparator();
		assertEquals("OMALogging.unitTest: entering" + n
				+ "OMALogging.unitTest: something that doesn't print" + n
				+ "OMALogging.unitTest: something that prints" + n
				+ "OMALogging.unitTest: Using the logging object.\r\n",
				console(() -> OMALogging.unitTest(new String[0])));
	}
}
