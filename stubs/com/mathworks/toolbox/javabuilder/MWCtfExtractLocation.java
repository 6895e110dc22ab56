// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder;

/**
 * The directory that receives the files of a component's embedded CTF.
 */
public class MWCtfExtractLocation
{
    final String fPath;

    /** Names the directory that receives the extracted files. */
    public MWCtfExtractLocation(String path)
    {
        fPath = path;
    }
}
