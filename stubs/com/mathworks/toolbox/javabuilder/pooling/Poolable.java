// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;

/**
 * The base of a component's RMI remote interface.
 */
public interface Poolable extends Remote
{
}
