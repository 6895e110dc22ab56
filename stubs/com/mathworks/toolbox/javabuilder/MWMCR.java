// Stand-in for the MATLAB runtime's Java library, which cannot be had here: it runs the
// component's MATLAB functions in GNU Octave (octave-cli) instead of the MATLAB runtime.
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The runtime of one component instance: the directory of its CTF, whose functions it runs in
 * octave-cli.
 */
public class MWMCR
{
    /** Octave prints this on every exit, a good one too, so it tells nothing of the call. */
    private static final String sExitNoise =
        "error: ignoring const execution_exception& while preparing to exit";

    private final File fCtfDir;
    private boolean fDisposed;

    private MWMCR(File ctfDir)
    {
        fCtfDir = ctfDir;
    }

    /**
     * Creates the runtime of a component. A CTF directory source is used as it is; otherwise the
     * CTF embedded with the component's class is extracted into the extract location, or into a
     * new temporary directory.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> componentClass,
                                    String componentName) throws MWException
    {
        if (null != options.getCtfSource())
        {
            return new MWMCR(new File(options.getCtfSource().fPath));
        }
        String ctf = "/" + componentName + "/" + componentName + ".ctf";
        try (InputStream in = componentClass.getResourceAsStream(ctf))
        {
            if (null == in)
            {
                throw new MWException("The component's CTF " + ctf + " is not on the class path");
            }
            boolean temporary = null == options.getExtractLocation();
            File dir = temporary ? Files.createTempDirectory(componentName).toFile()
                                 : new File(options.getExtractLocation().fPath);
            dir.mkdirs();
            // deleteOnExit runs in reverse order, so the files go before their directory.
            if (temporary)
            {
                dir.deleteOnExit();
            }
            ZipInputStream zip = new ZipInputStream(in);
            for (ZipEntry entry = zip.getNextEntry(); null != entry; entry = zip.getNextEntry())
            {
                File file = new File(dir, entry.getName());
                Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (temporary)
                {
                    file.deleteOnExit();
                }
            }
            return new MWMCR(dir);
        }
        catch (IOException e)
        {
            throw new MWException(e.toString());
        }
    }

    /** The inputs of a call in the nargout form, as the rhs list of invoke. */
    public static List getRhsCompat(Object[] varargin, MWFunctionSignature signature)
    {
        return Arrays.asList(varargin);
    }

    /**
     * Runs the signature's function with rhs as its inputs and sets its first lhs.size() outputs
     * into lhs, each as a double[][].
     */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        run(signature.fName, rhs, lhs);
    }

    /** Runs the signature's function with each argument as a char input and no output. */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        run(signature.fName, Arrays.asList(args), Collections.emptyList());
    }

    /** Releases the runtime: later calls throw MWException. */
    public void dispose()
    {
        fDisposed = true;
    }

    /** Runs function with the inputs and sets its first lhs.size() outputs into lhs. */
    private void run(String function, List<?> inputs, List lhs) throws MWException
    {
        if (fDisposed)
        {
            throw new MWException("The component instance has been disposed");
        }
        int nargout = lhs.size();
        try
        {
            // The script and the results pass through files, so inputs of any size fit.
            File dir = Files.createTempDirectory("PCAcall").toFile();
            try
            {
                File script = new File(dir, "call.m");
                File results = new File(dir, "results.txt");
                File errors = new File(dir, "errors.txt");
                StringBuilder code = new StringBuilder("addpath(");
                code.append(literal(fCtfDir.getAbsolutePath())).append(");\nin = {");
                for (Object input : inputs)
                {
                    code.append(literal(input)).append(", ");
                }
                code.append("};\nout = cell(1, " + nargout + ");\n");
                code.append("[out{1:" + nargout + "}] = " + function + "(in{:});\n");
                code.append("fid = fopen(" + literal(results.getAbsolutePath()) + ", 'w');\n");
                code.append("for k = 1:" + nargout + "\n  v = double(out{k});\n");
                code.append("  fprintf(fid, '%d %d\\n', size(v));\n  fprintf(fid, '%.17g\\n', v);\nend\n");
                code.append("fclose(fid);\n");
                Files.writeString(script.toPath(), code);
                Process octave = new ProcessBuilder("octave-cli", "--quiet", "--no-init-file")
                    .redirectInput(script).redirectError(errors).start();
                octave.getInputStream().transferTo(System.out);
                System.out.flush();
                int exitCode = octave.waitFor();
                if (0 != exitCode)
                {
                    throw new MWException(Files.readAllLines(errors.toPath()).stream()
                        .filter(line -> line.startsWith("error: ") && !line.equals(sExitNoise))
                        .findFirst().orElse("octave-cli exited with " + exitCode));
                }
                try (Scanner scanner = new Scanner(results))
                {
                    for (int k = 0; k < nargout; k++)
                    {
                        int rows = Integer.parseInt(scanner.next());
                        int columns = Integer.parseInt(scanner.next());
                        double[][] value = new double[rows][columns];
                        // Octave writes a matrix column by column.
                        for (int i = 0; i < rows * columns; i++)
                        {
                            value[i % rows][i / rows] =
                                Double.parseDouble(scanner.next().replace("Inf", "Infinity"));
                        }
                        lhs.set(k, value);
                    }
                }
            }
            finally
            {
                for (File file : dir.listFiles())
                {
                    file.delete();
                }
                dir.delete();
            }
        }
        catch (IOException | InterruptedException e)
        {
            throw new MWException(e.toString());
        }
    }

    /** Writes a Java value as a MATLAB literal: text as char, a number or array as a matrix. */
    private static String literal(Object value)
    {
        if (value instanceof String)
        {
            return "'" + ((String)value).replace("'", "''") + "'";
        }
        if (value instanceof Number)
        {
            return Double.toString(((Number)value).doubleValue());
        }
        if (null != value && value.getClass().isArray())
        {
            // The elements of a row stand apart; the rows of a matrix end in a semicolon.
            StringBuilder matrix = new StringBuilder("[");
            for (int i = 0; i < Array.getLength(value); i++)
            {
                Object element = Array.get(value, i);
                matrix.append(literal(element)).append(element.getClass().isArray() ? ";" : " ");
            }
            return matrix.append("]").toString();
        }
        return String.valueOf(value);
    }
}
