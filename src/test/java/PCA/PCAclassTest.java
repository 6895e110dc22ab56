/*
 * Checks each function of the PCA component through PCAclass, with instances built by default,
 * from a directory path, and with options naming an extract location. A small 4x2 matrix with a
 * known decomposition fixes the expected directions, scores and variances, while generated data is
 * only checked for proportions. Each test creates its own instances and disposes them at its end,
 * since a disposed instance must refuse any later call. Two tests touch JVM-wide state, System.out
 * and the RMI hostname property, and the first restores what it changes.
 */
package PCA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each job of the component through PCAclass as a caller uses it.
 */
public class PCAclassTest
{
    private static final double sRoot5 = Math.sqrt(5);

    /** Centred, this matrix has the covariance 40/3 v1 v1' + 10/3 v2 v2', v1 = (2, 1)/sqrt 5. */
    private static final double[][] sData = { { 14, 22 }, { 6, 18 }, { 11, 18 }, { 9, 22 } };

    /** v2 = (1, -2)/sqrt 5, signed so that its largest-magnitude element is positive. */
    private static final double[][] sCoeff = { { 2 / sRoot5, -1 / sRoot5 }, { 1 / sRoot5, 2 / sRoot5 } };

    /** Receives the CTF extracted for an instance. */
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    /**
     * Fails on a different row count first, then compares each row's length and elements within
     * 1e-9; actual must be a double[][] or the cast throws.
     */
    private static void assertMatrix(double[][] expected, Object actual)
    {
        double[][] matrix = (double[][])actual;
        assertEquals(expected.length, matrix.length);
        for (int i = 0; i < expected.length; i++)
        {
            assertArrayEquals(expected[i], matrix[i], 1e-9);
        }
    }

    /**
     * The AssertionError is not an MWException, so it escapes the catch and fails the test
     * whenever the call goes through.
     */
    private static void assertRefuses(PCAclass instance)
    {
        try
        {
            instance.mysum(1, 1.0);
            throw new AssertionError("a disposed instance took a call");
        }
        catch (MWException expected)
        {
        }
    }

    @Test
    public void defaultInstanceSumsWithAllAndFewerInputs() throws Exception
    {
        PCAclass pca = new PCAclass();
        // sums[0] is 1 + [2 3] + 10 = [13 14]; the other three are the pairwise sums 1 + [2 3], 1
        // + 10 and [2 3] + 10.
        Object[] sums = pca.mysum(4, 1.0, new double[] { 2, 3 }, 10);
        assertMatrix(new double[][] { { 13, 14 } }, sums[0]);
        assertMatrix(new double[][] { { 3, 4 } }, sums[1]);
        assertMatrix(new double[][] { { 11 } }, sums[2]);
        assertMatrix(new double[][] { { 12, 13 } }, sums[3]);
        Object[] lhs = new Object[2];
        // With the one input 5 and two outputs requested, both outputs come back as 5.
        pca.mysum(lhs, new Object[] { 5 });
        assertMatrix(new double[][] { { 5 } }, lhs[0]);
        assertMatrix(new double[][] { { 5 } }, lhs[1]);
        pca.dispose();
    }

    @Test
    public void preExtractedCtfGivesPrincipalDirections() throws Exception
    {
        PCAclass pca = new PCAclass("src/main/matlab");
        // The list's single slot asks for just the first output, the coefficients.
        List<Object> lhs = Arrays.asList(new Object[1]);
        pca.PCACompute(lhs, Arrays.asList((Object)sData));
        assertMatrix(sCoeff, lhs.get(0));
        pca.dispose();
    }

    @Test
    public void extractLocationReceivesCtfAndAllFourOutputs() throws Exception
    {
        File location = fFolder.getRoot();
        PCAclass pca = new PCAclass(new MWComponentOptions(new MWCtfExtractLocation(location.getPath())));
        // The CTF is extracted when the instance is built, before any call is made.
        assertTrue(new File(location, "PCACompute.m").isFile());
        Object[] out = pca.PCACompute(4, (Object)sData);
        assertMatrix(sCoeff, out[0]);
        // Scores are the centred rows projected on each direction: the first row centres to (4,
        // 2), which gives 10/sqrt 5 = 2 sqrt 5 on v1 and 0 on v2.
        assertMatrix(new double[][] { { 2 * sRoot5, 0 }, { -2 * sRoot5, 0 }, { 0, -sRoot5 }, { 0, sRoot5 } }, out[1]);
        assertMatrix(new double[][] { { 40.0 / 3 }, { 10.0 / 3 } }, out[2]);
        // Each row's squared scores divided by the variances sum to 1.5, for example 20/(40/3) for
        // the first row.
        assertMatrix(new double[][] { { 1.5 }, { 1.5 }, { 1.5 }, { 1.5 } }, out[3]);
        pca.dispose();
    }

    @Test
    public void generatedDataHasDominantFirstComponent() throws Exception
    {
        PCAclass pca = new PCAclass();
        double[][] data = (double[][])pca.Generate(1, 500)[0];
        assertEquals(500, data.length);
        assertEquals(3, data[0].length);
        double[][] latent = (double[][])pca.PCACompute(3, (Object)data)[2];
        // The first variance must exceed 80% of the three variances together.
        assertTrue(latent[0][0] > 0.8 * (latent[0][0] + latent[1][0] + latent[2][0]));
        pca.dispose();
    }

    @Test
    public void principalCAPercentagesSumTo100AndBadNFails() throws Exception
    {
        PCAclass pca = new PCAclass();
        // n may arrive as text, and the three percentages together make 100.
        double[][] explained = (double[][])pca.principalCA(1, "300")[0];
        assertEquals(100, explained[0][0] + explained[1][0] + explained[2][0], 1e-9);
        try
        {
            pca.principalCA(1, 1.5);
            throw new AssertionError("principalCA took n = 1.5");
        }
        catch (MWException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("whole number of at least 2"));
        }
        pca.dispose();
    }

    @Test
    public void disposedInstancesRefuseCalls() throws Exception
    {
        PCAclass first = new PCAclass();
        first.dispose();
        assertRefuses(first);
        PCAclass second = new PCAclass();
        PCAclass third = new PCAclass("src/main/matlab");
        // One call disposes instances made either way, not just the most recent one.
        PCAclass.disposeAllInstances();
        assertRefuses(second);
        assertRefuses(third);
    }

    @Test
    public void mainPrintsDirectionsAndVariance() throws Exception
    {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Octave's output is copied to whatever System.out is at call time, so main's printing
        // lands in the buffer; the finally restores the stream even when main throws.
        System.setOut(new PrintStream(printed, true));
        try
        {
            PCAclass.main(new String[] { "200" });
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Principal directions"));
        assertTrue(printed.toString(), printed.toString().contains("Variance explained"));
    }

    @Test
    public void remoteCallMatchesLocalAndErrorsArriveAsRemoteException() throws Exception
    {
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        PCAclass pca = new PCAclass();
        // Port 0 lets the system pick a free port, so the test does not clash with a registry on
        // 1099.
        Registry registry = LocateRegistry.createRegistry(0);
        registry.bind("PCA", RemoteProxy.newProxyFor(pca, PCAclassRemote.class, true));
        PCAclassRemote remote = (PCAclassRemote)registry.lookup("PCA");
        Object[] local = pca.PCACompute(4, (Object)sData);
        Object[] served = remote.PCACompute(4, (Object)sData);
        for (int i = 0; i < 4; i++)
        {
            assertMatrix((double[][])local[i], served[i]);
        }
        try
        {
            // The MWException from the served instance arrives wrapped in a RemoteException that
            // keeps its message.
            remote.principalCA(1, "one");
            throw new AssertionError("principalCA took n = 'one'");
        }
        catch (RemoteException e)
        {
            assertTrue(e.getMessage(), e.getMessage().contains("whole number of at least 2"));
        }
        // Disposes the served instance through the proxy.
        remote.dispose();
    }
}
