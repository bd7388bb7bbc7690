// Stand-in for the host simulation engine (not the engine itself): marks members the host's code generator uses.
package com.xj.anylogic.engine;

public @interface AnyLogicInternalCodegenAPI {
}
