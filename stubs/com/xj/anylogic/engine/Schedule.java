// Stand-in for the host simulation engine (not the engine itself): a schedule, read by the host alone.
package com.xj.anylogic.engine;

import java.io.Serializable;

public class Schedule<T> implements Serializable {
}
