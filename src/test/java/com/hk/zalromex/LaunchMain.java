package com.hk.zalromex;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import server.StubServer;

/**
 * The app's start (not a test): starts the stand-in server on a free loopback port, points the
 * app at it (system property zalromex.server) and runs the app in Robolectric (AppLauncher),
 * which reads commands from standard input. mvn -q test-compile exec:java@run-app
 */
public class LaunchMain {
	public static void main(String[] args) throws Exception {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		StubServer server = Host.server();
		// Runs the single AppLauncher method that starts the app, as a JUnit test, so Robolectric
		// sets up the Android environment.
		Result r = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
		for (Failure f : r.getFailures()) System.err.println(f.getTrace());
		server.stop();
		// Exit code 0 only when that run had no failure, else 1.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
