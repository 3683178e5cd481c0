/*
 * Callback invoked with a screen and its click target set.
 */
package app.graphics;

public interface Listener {
	public void handle(ClickTargets screenClickTargets, Screen screen);
}
