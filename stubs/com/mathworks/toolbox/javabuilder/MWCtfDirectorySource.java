// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder;

/**
 * A directory that already holds a component's extracted CTF.
 */
public class MWCtfDirectorySource
{
    final String fPath;

    /** Names the directory that holds the extracted CTF. */
    public MWCtfDirectorySource(String path)
    {
        fPath = path;
    }
}
