// Stand-in for the host simulation engine (not the engine itself): something placed in 2D space.
package com.xj.anylogic.engine;

public interface Locatable2D {
}
