// Stand-in for the host simulation engine (not the engine itself): the panel a model is drawn in; its inspection windows are the host's business.
package com.xj.anylogic.engine.presentation;

import com.xj.anylogic.engine.Agent;

public class Panel {
	public void addInspect(double x, double y, Agent agent, String name) {
	}
}
