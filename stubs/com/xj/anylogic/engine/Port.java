// Stand-in for the host simulation engine (not the engine itself): a port that counts what passes through it.
package com.xj.anylogic.engine;

import java.io.Serializable;

public class Port<IN, OUT> implements Serializable {
	private Port<?, ?> mapped;
	private int count;

	/** The owner is the host's business; this stand-in does not keep it. */
	public Port(Agent owner) {
	}

	/** From now on this port stands for the given one. */
	public void map(Port<?, ?> port) {
		mapped = port;
	}

	/** Sends an entity out; nothing is connected here, so it is only counted. */
	public void send(OUT entity) {
		count++;
	}

	public int count() {
		return mapped != null ? mapped.count() : count;
	}

	public boolean timeViolation() {
		return false;
	}

	public void onDestroy() {
	}

	@Override
	public String toString() {
		return String.valueOf(count());
	}
}
