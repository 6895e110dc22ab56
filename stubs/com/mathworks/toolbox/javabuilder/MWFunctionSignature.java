// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder;

/**
 * The name of a MATLAB function of a component and the shape of its arguments.
 */
public class MWFunctionSignature
{
    final String fName;

    /**
     * Describes a function. Octave checks the counts itself when the function runs, so only the
     * name is kept.
     */
    public MWFunctionSignature(int maxOutputs, boolean hasVarargout, String name,
                               int maxInputs, boolean hasVarargin)
    {
        fName = name;
    }
}
