// Stand-in for the host simulation engine (not the engine itself): a path with a height.
package com.xj.anylogic.engine;

public interface Path3D extends Locatable3D {
}
