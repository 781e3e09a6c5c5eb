package common;

import java.util.ArrayList;

/**
 * Sends each event to every listener added to it, in the order they were added.
 */
public class EventSource {
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void dispatch(Object sender, Event event) {
		// A copy, so a listener may add listeners while the event goes round.
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			listener.onEvent(sender, event);
		}
	}
}
