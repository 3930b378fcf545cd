/*
 * Stand-in for the outside ad and app-check service smapps: the callbacks its checker makes to the
 * MIDlet. Holds only what the game implements.
 */
package smapps;

public interface AppListener {

	void startMainApp();

	void ExisMainApp();

	void iOpenUrl(String url);
}
