// Stand-in for the host simulation engine (not the engine itself): a text alignment.
package com.xj.anylogic.engine.presentation;

public enum TextAlignment {
	ALIGNMENT_RIGHT
}
