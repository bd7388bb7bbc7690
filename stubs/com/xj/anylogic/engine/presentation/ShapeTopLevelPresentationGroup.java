// Stand-in for the host simulation engine (not the engine itself): the top-level group of an agent's presentation.
package com.xj.anylogic.engine.presentation;

public class ShapeTopLevelPresentationGroup extends ShapeGroup {
}
