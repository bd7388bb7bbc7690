// Stand-in for the host simulation engine (not the engine itself): present, as in a host with 3D, so that the library's 3D shape factory is the one used.
package com.xj.anylogic.engine.presentation;

public class Shape3DOval {
}
