// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder;

/**
 * Where a component instance takes its CTF from and where it extracts it.
 */
public class MWComponentOptions
{
    private MWCtfDirectorySource fCtfSource;
    private MWCtfExtractLocation fExtractLocation;

    /** Takes any MWCtfDirectorySource and MWCtfExtractLocation among the options. */
    public MWComponentOptions(Object... options)
    {
        for (Object option : options)
        {
            if (option instanceof MWCtfDirectorySource)
            {
                fCtfSource = (MWCtfDirectorySource)option;
            }
            if (option instanceof MWCtfExtractLocation)
            {
                fExtractLocation = (MWCtfExtractLocation)option;
            }
        }
    }

    /** The directory that already holds the extracted CTF, or null for the embedded CTF. */
    public MWCtfDirectorySource getCtfSource()
    {
        return fCtfSource;
    }

    /** Where the embedded CTF is extracted, or null for a new temporary directory. */
    public MWCtfExtractLocation getExtractLocation()
    {
        return fExtractLocation;
    }
}
