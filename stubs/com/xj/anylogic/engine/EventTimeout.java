// Stand-in for the host simulation engine (not the engine itself): an event that runs its action once, a timeout after it is restarted.
package com.xj.anylogic.engine;

import java.io.Serializable;

public class EventTimeout implements Comparable<EventTimeout>, Serializable {
	private final Engine engine;
	final Runnable action;
	double occurrence;
	long sequence;
	boolean active;

	public EventTimeout(Engine engine, Runnable action) {
		this.engine = engine;
		this.action = action;
	}

	/** Schedules the event (again) a timeout from now. */
	public void restart(double timeout) {
		engine.schedule(this, timeout);
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public int compareTo(EventTimeout other) {
		int c = Double.compare(occurrence, other.occurrence);
		return c != 0 ? c : Long.compare(sequence, other.sequence);
	}
}
