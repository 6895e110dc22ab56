package PCA;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The PCAclass class provides a Java MATLAB constructor for
 * each of the MATLAB functions in the package.
 */
public class PCAclass extends MWComponentInstance<PCAclass>
{
    /**
     * Registry of every constructed instance that has not yet been disposed. Access is guarded by
     * synchronizing on the set itself. Every constructor adds to it, dispose removes from it, and
     * the shutdown hook drains it.
     */
    private static Set<Disposable> sInstances = new HashSet<Disposable>();
    static
    {
        // When the JVM exits, this disposes any instance the caller never disposed, so each
        // instance's runtime is still released.
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            @Override
            public void run()
            {
                disposeAllInstances();
            }
        });
    }

    /** 
     * Constructs a new instance of the PCAclass class.
     */
    public PCAclass() throws MWException
    {
        // Java runs super first, so the instance is registered only after its runtime has been
        // created. If newInstance throws, nothing is added to sInstances.
        super(PCAMCRFactory.newInstance());
        synchronized(sInstances)
        {
            sInstances.add(this);
        }
    }
    
    /**
     * The same path serves as both extraction location and CTF source, so the archive is used
     * where it already sits rather than copied elsewhere.
     */
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        return new MWComponentOptions(
            new MWCtfExtractLocation(path),
            new MWCtfDirectorySource(path));
    }
    
    /** 
     * Constructs a new instance of the PCAclass class. This
     * instance will access a pre-extracted CTF.
     */
    public PCAclass(String ctfPath) throws MWException
    {
        // ctfPath must name a directory holding an already extracted CTF.
        super(PCAMCRFactory.newInstance(getPathToComponentOptions(ctfPath)));
        synchronized(sInstances)
        {
            sInstances.add(this);
        }
    }
    
    /** 
     * Constructs a new instance of the PCAclass class 
     * using the given component options.
     */
    public PCAclass(MWComponentOptions componentOptions) 
        throws MWException
    {
        // All three constructors follow the same order: create the runtime, then register under
        // the set's lock.
        super(PCAMCRFactory.newInstance(componentOptions));
        synchronized(sInstances)
        {
            sInstances.add(this);
        }
    }
    
    @Override
    public void dispose()
    {
        // Removal comes after super.dispose. If disposeAllInstances has already popped this
        // instance, the remove finds nothing and changes nothing.
        super.dispose();
        synchronized(sInstances)
        {
            sInstances.remove(this);
        }
    }
    
    /** Main for standalone mode. Runs the first version of the 
     * function that is in the library.
     */
    public static void main (String[] args)
    {
        try
        {
           // This runtime is not a PCAclass instance and never enters sInstances, so the shutdown
           // hook does not cover it. It is disposed explicitly here.
           MWMCR mcr = PCAMCRFactory.newInstance();
           // principalCA receives the command-line arguments.
           mcr.runMain( sprincipalCASignature, args);
           mcr.dispose();
        }
        catch (Throwable t)
        {
            // A failure is only reported as a stack trace. It is not rethrown.
            t.printStackTrace();
        }
    }
    
    /** Removes and returns one registered instance, or null if none remain. */
    private static PCAclass popInstance()
    {
        PCAclass instance = null;
        synchronized (sInstances)
        {
            // HashSet iteration order is unspecified, so instances are popped in no particular
            // order, not in creation order.
            Iterator<Disposable> it = sInstances.iterator();
            if (it.hasNext())
            {
                // The cast holds because only the PCAclass constructors add to this set.
                instance = (PCAclass)it.next();
                // The instance leaves the set before its dispose runs, so each pop shrinks the set
                // and the loop below ends once the set is empty.
                sInstances.remove(instance);
            }
        }
        return instance;
    }
    
    /** Calls dispose method for every instance of this class */
    public static void disposeAllInstances()
    {
        if(null == sInstances)return;
        
        // The lock is held for the whole drain. popInstance and dispose take the same lock again
        // on this thread, which Java monitors allow. A constructor on another thread waits here
        // and registers its instance only after the drain.
        synchronized (sInstances)
        {
            PCAclass inst = popInstance();
            // popInstance returns null once the set is empty, which ends the loop.
            while (null != inst)
            {
                inst.dispose();
                inst = popInstance();
            }
        }
    }
    
    /**
     * principalCA takes at most 1 input and returns at most 1 output, with no variable-length
     * arguments on either side.
     */
    private static final MWFunctionSignature sprincipalCASignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "principalCA",
                                /* max inputs = */  1,
                                /* has varargin = */ false);
    
    /**
     * Provides the standard interface for calling the <code>principalCA</code>
     * MATLAB function with 1 input argument.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param lhs Array of length $NARGOUT/1, receives values output by
     *                 the MATLAB function.
     * @param rhs Array of length $NARGIN, contains values to be input into
     *            the MATLAB function
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void principalCA(List lhs, List rhs) throws MWException
    {
        // Outputs are written into lhs. It should hold no more than the signature's 1 output.
        fMCR.invoke(lhs, rhs, sprincipalCASignature);
    }
    
    
    /**
     * Provides the standard interface for calling the <code>principalCA</code>
     * MATLAB function with 1 input argument.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void principalCA(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList returns fixed-size views backed by the arrays, so outputs written into the
        // list appear in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), 
                    Arrays.asList(rhs), 
                    sprincipalCASignature);
    }
    
    
    
    /**
     * Provides the interface for calling the <code>principalCA</code> 
     * MATLAB function where the first input argument
     * is an array of Object. These Objects are the actual inputs
     * to the MATLAB function.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param varargin Array of input arguments to the MATLAB function. 
     *                 This is of the form [a, b, c, d, ...];
     * @return Array of length $NARGOUT containing the output from the function
     *         call.
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public Object[] principalCA(int nargout, Object... varargin) throws MWException
    {
        // nargout fixes how many outputs are requested. The slots stay null until invoke fills
        // them. For example, nargout 1 returns a one-element array holding principalCA's result.
        Object[] lhs = new Object[nargout];
        // getRhsCompat turns varargin into the argument list passed with this signature.
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(varargin, sprincipalCASignature), 
                    sprincipalCASignature);
        return lhs;
    }
    
    /**
     * mysum takes at most 3 inputs and returns at most 4 outputs.
     */
    private static final MWFunctionSignature smysumSignature =
        new MWFunctionSignature(/* max outputs = */ 4,
                                /* has varargout = */ false,
                                /* function name = */ "mysum",
                                /* max inputs = */  3,
                                /* has varargin = */ false);
    
    /**
     * Provides the standard interface for calling the <code>mysum</code>
     * MATLAB function with 3 input arguments.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param lhs Array of length $NARGOUT/4, receives values output by
     *                 the MATLAB function.
     * @param rhs Array of length $NARGIN, contains values to be input into
     *            the MATLAB function
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void mysum(List lhs, List rhs) throws MWException
    {
        // lhs should hold no more than 4 entries and rhs no more than 3.
        fMCR.invoke(lhs, rhs, smysumSignature);
    }
    
    
    /**
     * Provides the standard interface for calling the <code>mysum</code>
     * MATLAB function with 3 input arguments.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void mysum(Object[] lhs, Object[] rhs) throws MWException
    {
        // Writes through the array views land in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), 
                    Arrays.asList(rhs), 
                    smysumSignature);
    }
    
    
    
    /**
     * Provides the interface for calling the <code>mysum</code> 
     * MATLAB function where the first input argument
     * is an array of Object. These Objects are the actual inputs
     * to the MATLAB function.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param varargin Array of input arguments to the MATLAB function. 
     *                 This is of the form [a, b, c, d, ...];
     * @return Array of length $NARGOUT containing the output from the function
     *         call.
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public Object[] mysum(int nargout, Object... varargin) throws MWException
    {
        // For example, nargout 2 asks mysum for only its first two outputs, and the result has
        // length 2.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(varargin, smysumSignature), 
                    smysumSignature);
        return lhs;
    }
    
    /**
     * Generate takes at most 1 input and returns at most 1 output.
     */
    private static final MWFunctionSignature sGenerateSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "Generate",
                                /* max inputs = */  1,
                                /* has varargin = */ false);
    
    /**
     * Provides the standard interface for calling the <code>Generate</code>
     * MATLAB function with 1 input argument.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param lhs Array of length $NARGOUT/1, receives values output by
     *                 the MATLAB function.
     * @param rhs Array of length $NARGIN, contains values to be input into
     *            the MATLAB function
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void Generate(List lhs, List rhs) throws MWException
    {
        // lhs should hold no more than 1 entry.
        fMCR.invoke(lhs, rhs, sGenerateSignature);
    }
    
    
    /**
     * Provides the standard interface for calling the <code>Generate</code>
     * MATLAB function with 1 input argument.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void Generate(Object[] lhs, Object[] rhs) throws MWException
    {
        // Writes through the array views land in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), 
                    Arrays.asList(rhs), 
                    sGenerateSignature);
    }
    
    
    
    /**
     * Provides the interface for calling the <code>Generate</code> 
     * MATLAB function where the first input argument
     * is an array of Object. These Objects are the actual inputs
     * to the MATLAB function.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param varargin Array of input arguments to the MATLAB function. 
     *                 This is of the form [a, b, c, d, ...];
     * @return Array of length $NARGOUT containing the output from the function
     *         call.
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public Object[] Generate(int nargout, Object... varargin) throws MWException
    {
        // The returned array always has exactly nargout slots, whatever the function writes.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(varargin, sGenerateSignature), 
                    sGenerateSignature);
        return lhs;
    }
    
    /**
     * PCACompute takes 1 input and returns at most 4 outputs.
     */
    private static final MWFunctionSignature sPCAComputeSignature =
        new MWFunctionSignature(/* max outputs = */ 4,
                                /* has varargout = */ false,
                                /* function name = */ "PCACompute",
                                /* max inputs = */  1,
                                /* has varargin = */ false);
    
    /**
     * Provides the standard interface for calling the <code>PCACompute</code>
     * MATLAB function with 1 input argument.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param lhs Array of length $NARGOUT/4, receives values output by
     *                 the MATLAB function.
     * @param rhs Array of length $NARGIN, contains values to be input into
     *            the MATLAB function
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void PCACompute(List lhs, List rhs) throws MWException
    {
        // lhs should hold no more than 4 entries and rhs no more than 1.
        fMCR.invoke(lhs, rhs, sPCAComputeSignature);
    }
    
    
    /**
     * Provides the standard interface for calling the <code>PCACompute</code>
     * MATLAB function with 1 input argument.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public void PCACompute(Object[] lhs, Object[] rhs) throws MWException
    {
        // Writes through the array views land in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), 
                    Arrays.asList(rhs), 
                    sPCAComputeSignature);
    }
    
    
    
    /**
     * Provides the interface for calling the <code>PCACompute</code> 
     * MATLAB function where the first input argument
     * is an array of Object. These Objects are the actual inputs
     * to the MATLAB function.
     *
     * Array indices are maintained in MATLAB, meaning that indices are 
     * 1-based (i.e., the first element of an array A is specified by A(1)).
     *
     * 
     * @param varargin Array of input arguments to the MATLAB function. 
     *                 This is of the form [a, b, c, d, ...];
     * @return Array of length $NARGOUT containing the output from the function
     *         call.
     * @throws MWException An error has occurred during the function call or
     *                     while creating or accessing the object array
     */
    public Object[] PCACompute(int nargout, Object... varargin) throws MWException
    {
        // For example, nargout 4 requests all four PCACompute outputs, and nargout 1 requests only
        // the first.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs), 
                    MWMCR.getRhsCompat(varargin, sPCAComputeSignature), 
                    sPCAComputeSignature);
        return lhs;
    }
}
