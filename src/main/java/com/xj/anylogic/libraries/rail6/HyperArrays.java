/*
 * Empty class marked for the engine's internal code-generation API; it has no members.
 */
package com.xj.anylogic.libraries.rail6;

import com.xj.anylogic.engine.AnyLogicInternalCodegenAPI;

@AnyLogicInternalCodegenAPI
public class HyperArrays
{
}
