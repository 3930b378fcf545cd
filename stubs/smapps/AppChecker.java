/*
 * Stand-in for the outside ad and app-check service smapps: it checks nothing and shows no ads,
 * start() hands straight on to the app and stop() to its exit.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AppChecker {

	private AppListener listener;

	public AppChecker(MIDlet midlet, int appId, String version, AppListener listener) {
		this.listener = listener;
	}

	public void start() {
		listener.startMainApp();
	}

	public void stop() {
		listener.ExisMainApp();
	}
}
