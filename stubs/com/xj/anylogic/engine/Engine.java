// Stand-in for the host simulation engine (not the engine itself): model time, in seconds, and timed events run in time order.
package com.xj.anylogic.engine;

import java.io.Serializable;
import java.util.PriorityQueue;

public class Engine implements Serializable {
	private final PriorityQueue<EventTimeout> events = new PriorityQueue<>();
	private double time;
	private long scheduled;

	public double time() {
		return time;
	}

	void schedule(EventTimeout event, double timeout) {
		events.remove(event);
		event.occurrence = time + timeout;
		event.sequence = scheduled++;
		event.active = true;
		events.add(event);
	}

	/** Runs the events due up to stopTime, in time order, and leaves the model time there. */
	public void runUntil(double stopTime) {
		while (!events.isEmpty() && events.peek().occurrence <= stopTime) {
			EventTimeout event = events.poll();
			event.active = false;
			time = event.occurrence;
			event.action.run();
		}
		time = stopTime;
	}
}
