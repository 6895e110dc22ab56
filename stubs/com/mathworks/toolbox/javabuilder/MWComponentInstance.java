// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder;

/**
 * The base of a component's class: it holds the runtime that its methods call.
 */
public class MWComponentInstance<T> implements Disposable
{
    /** The runtime of this instance. */
    protected MWMCR fMCR;

    /** Constructs an instance around the given runtime. */
    public MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    /** Disposes the runtime, so that it refuses further calls. */
    public void dispose()
    {
        fMCR.dispose();
    }
}
