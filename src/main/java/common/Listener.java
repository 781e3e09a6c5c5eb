package common;

/**
 * Receives the events of an EventSource, or of a dialog, with the object that sent them.
 */
public interface Listener {
	void onEvent(Object sender, Event e);
}
