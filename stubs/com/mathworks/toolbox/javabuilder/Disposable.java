// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder;

/**
 * Something that holds a runtime and releases it on dispose.
 */
public interface Disposable
{
    /** Releases what this object holds. */
    void dispose();
}
