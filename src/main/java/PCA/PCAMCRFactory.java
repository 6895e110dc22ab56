package PCA;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWMCR;

/**
 * The PCAMCRFactory class creates the runtime behind each PCAclass instance and behind the
 * standalone program.
 */
public class PCAMCRFactory
{
    /** The component's name, under which its CTF is embedded as PCA/PCA.ctf. */
    private static final String sComponentName = "PCA";

    /**
     * Creates a runtime with default options: the CTF embedded in the component's jar,
     * extracted into a new temporary directory.
     */
    public static MWMCR newInstance() throws MWException
    {
        return newInstance(new MWComponentOptions());
    }

    /**
     * Creates a runtime with the given options, which say where the CTF is taken from and
     * where it is extracted.
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // The factory's own class finds the CTF that is embedded beside it.
        return MWMCR.newInstance(componentOptions, PCAMCRFactory.class, sComponentName);
    }
}
