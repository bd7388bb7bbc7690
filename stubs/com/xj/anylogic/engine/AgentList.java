// Stand-in for the host simulation engine (not the engine itself): a population of agents, kept by the host.
package com.xj.anylogic.engine;

public class AgentList<T> {
}
