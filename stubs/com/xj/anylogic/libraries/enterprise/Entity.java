// Stand-in for the host simulation engine (not the engine itself): an entity that flows through the enterprise library's blocks.
package com.xj.anylogic.libraries.enterprise;

import java.io.Serializable;

public class Entity implements Serializable {
}
