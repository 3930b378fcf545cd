/*
 * Stand-in for the outside ad and app-check service smapps: the callbacks its ad helper makes to
 * the canvas, a() when an ad has closed and b() to repaint.
 */
package smapps;

public interface h {

	void a();

	void b();
}
