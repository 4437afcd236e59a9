package com.obvetor.framework;

/**
 * Marks the classes that draw with the framework's anchor and transform values.
 */
public interface GraphicsConst {
}
