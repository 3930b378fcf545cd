/*
 * MIDlet entry point: it builds the game and menu canvases, copies application properties into
 * AppInfo and starts an AppChecker with itself as listener. Other code switches screens through
 * callMainCanvas, callGameCanvas and startMainApp, and exits through ExisMainApp, which reaches
 * notifyDestroyed. canvas and mainCanvas are public, so game objects read shared flags through
 * midlet.canvas and midlet.mainCanvas.
 */
package com.game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AppChecker;
import smapps.AppListener;

import unnamed.AppInfo;
import unnamed.LoadingPage;
import unnamed.MenuCanvas;

public class FighterMidlet extends MIDlet implements AppListener {

	private AppChecker smappsChecker;
	public GameCanvas canvas;
	public MenuCanvas mainCanvas;

	public static String isRFWP = "Yes";
	public static String pasString = "Yes";

	/**
	 * Set in the field initializer, before the constructor body runs, so the screen-switching
	 * methods always have a display.
	 */
	private Display display = Display.getDisplay(this);

	public FighterMidlet() {
		// The canvases are created before any property is read, so they exist even when property
		// parsing throws.
		initCanvas();
		try {
			new StringBuffer().append("Version")
					.append(getAppProperty("MIDlet-Version")).toString();
			getAppProperty("MIDlet-Vendor");
			getAppProperty("MIDlet-Name");
			AppInfo.title = getAppProperty("SMID");
			AppInfo.version = getAppProperty("STATS");
			getAppProperty("IOF");
			getAppProperty("ZID");
			getAppProperty("IA-X-appID");
			getAppProperty("WWWD");
			// A missing or non-numeric SMID value makes parseInt throw; the exception is printed
			// and the checker below starts with whatever AppInfo.appId already held.
			AppInfo.appId = Integer.parseInt(AppInfo.title);
		} catch (Exception exception) {
			System.out.println(exception);
		}
		smappsChecker = new AppChecker(this, AppInfo.appId,
				AppInfo.version, this);
		smappsChecker.start();
	}

	public void initCanvas() {

		canvas = new GameCanvas(this);

		mainCanvas = new MenuCanvas(this);

	}

	public void callMainCanvas() {
		display.setCurrent(mainCanvas);
	}

	public void callGameCanvas() {
		display.setCurrent(canvas);
	}

	public void startApp() {

	}

	public void iOpenUrl(String s) {
		System.out.println("iOpenUrl " + s);
		// Empty values and values not starting with http are replaced by null before
		// platformRequest; any exception from the request is printed.
		if (s.length() == 0 || !s.startsWith("http"))
			s = null;
		try {
			System.out.println("iOpenUrl " + s);
			platformRequest(s);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean flag) {
		notifyDestroyed();
	}

	public void midStop() {
		smappsChecker = new AppChecker(this, AppInfo.appId,
				AppInfo.version, this);
		smappsChecker.stop();
	}

	public static boolean isNokiaAsha501() {
		boolean flag = false;
		// True only when the platform property is present and contains both substrings tested
		// below.
		String s = System.getProperty("microedition.platform");
		if (s != null && s.indexOf("50") != -1 && s.indexOf("Asha") != -1)
			flag = true;
		return flag;
	}

	public void startMainApp() {
		display.setCurrent(new LoadingPage(this, true));
	}
	
	public void ExisMainApp() {
		destroyApp(true);
	}
}
