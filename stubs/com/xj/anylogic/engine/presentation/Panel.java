// Stand-in for the host simulation engine (not the engine itself): the panel a model is drawn in. Where the
// host opens an inspection window, this stand-in prints one line.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Agent;

public class Panel {
	public void addInspect(double x, double y, Agent agent, String name) {
		System.out.println("inspect " + agent.getFullName() + "." + name + " at (" + agent.format(x) + ", " + agent.format(y) + ")");
	}
}
