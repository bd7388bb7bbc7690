// Stand-in for the host simulation engine (not the engine itself): something placed in 3D space.
package com.xj.anylogic.engine;

public interface Locatable3D extends Locatable2D {
	double getZ();

	double getZOffset();
}
