package PCA;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The PCAclassRemote class is the client-side class representing a 
 * Java MATLAB constructor for remote invocation. It provides a separate method
 * for calling the MATLAB functions supported by the shared library.
 */
public interface PCAclassRemote extends Poolable
{
    /**
     * Same call shape as the nargout overload in PCAclass. Call failures arrive as
     * RemoteException.
     */
    Object[] principalCA(int nargout, Object... varargin) throws RemoteException;
    
    Object[] mysum(int nargout, Object... varargin) throws RemoteException;
    
    Object[] Generate(int nargout, Object... varargin) throws RemoteException;
    
    Object[] PCACompute(int nargout, Object... varargin) throws RemoteException;
    
    /**
     * Releases the instance behind this remote handle.
     */
    void dispose() throws RemoteException;
}
