// Stand-in for the host simulation engine (not the engine itself): a line style.
package com.xj.anylogic.engine.presentation;

public enum LineStyle {
	LINE_STYLE_SOLID
}
