import PCA.PCAclass;
import PCA.PCAclassRemote;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;

/**
 * Uses the PCA component as a library, then serves an instance over RMI on loopback and calls
 * it as a client would.
 */
public class PCAExample
{
    /** Runs the example; it needs no arguments. */
    public static void main(String[] args) throws Exception
    {
        PCAclass pca = new PCAclass();
        double[][] data = (double[][])pca.Generate(1, 100)[0];
        Object[] result = pca.PCACompute(4, (Object)data);
        System.out.println("coeff: " + Arrays.deepToString((double[][])result[0]));
        System.out.println("latent: " + Arrays.deepToString((double[][])result[2]));
        System.out.println("mysum(1, 2, 3): " + Arrays.deepToString(pca.mysum(4, 1, 2, 3)));
        System.out.println("explained: " + Arrays.deepToString(pca.principalCA(1, 100)));

        // The stubs that clients receive name the loopback address, so RMI traffic stays on it.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        int port = 1099;
        LocateRegistry.createRegistry(port).bind("PCA",
            RemoteProxy.newProxyFor(pca, PCAclassRemote.class, true));
        Registry registry = LocateRegistry.getRegistry("127.0.0.1", port);
        PCAclassRemote remote = (PCAclassRemote)registry.lookup("PCA");
        Object[] remoteResult = remote.PCACompute(3, (Object)data);
        System.out.println("remote latent: " + Arrays.deepToString((double[][])remoteResult[2]));
        remote.dispose();
        // The exported proxy and the registry would keep the JVM running.
        System.exit(0);
    }
}
