// Stand-in for the MATLAB runtime's Java library, which cannot be had here.
package com.mathworks.toolbox.javabuilder.remoting;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Serves a local component instance over RMI through its remote interface.
 */
public class RemoteProxy
{
    /**
     * Exports a proxy that implements remoteInterface and hands each call to impl's method of
     * the same name and parameter types; returns its stub, for binding in a registry. Outputs are
     * plain Java values already, so marshalOutputs changes nothing.
     */
    public static <T extends Remote> T newProxyFor(Object impl, Class<T> remoteInterface,
                                                   boolean marshalOutputs) throws RemoteException
    {
        Object proxy = Proxy.newProxyInstance(remoteInterface.getClassLoader(),
            new Class<?>[] { remoteInterface },
            (target, method, args) ->
            {
                try
                {
                    return impl.getClass().getMethod(method.getName(), method.getParameterTypes())
                        .invoke(impl, args);
                }
                catch (InvocationTargetException e)
                {
                    // A failure of impl's, an MWException say, reaches the client as a RemoteException.
                    throw new RemoteException(e.getCause().getMessage(), e.getCause());
                }
            });
        return remoteInterface.cast(UnicastRemoteObject.exportObject((Remote)proxy, 0));
    }
}
