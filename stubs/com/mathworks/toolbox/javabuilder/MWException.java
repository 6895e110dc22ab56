// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder;

/**
 * A failure of the runtime or of a MATLAB function, carrying its message.
 */
public class MWException extends Exception
{
    /** Constructs the exception with the failure's message. */
    public MWException(String message)
    {
        super(message);
    }
}
