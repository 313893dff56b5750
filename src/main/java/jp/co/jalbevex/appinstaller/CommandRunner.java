package jp.co.jalbevex.appinstaller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Provides a function that runs the specified command.
 */
public final class CommandRunner {
    /**
     * Execute the specified command.
     * @param cmdarray array containing the command to call and its arguments.
     * @return The output of the command.
     */
    public static String execute(String[] cmdarray) {
        Process process = null;
        try {
            // Output is read until end of stream before waitFor, so the child cannot block on a
            // full stdout pipe. Stderr is merged into it, so it cannot block there either.
            process = new ProcessBuilder(cmdarray).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            char[] buff = new char[4096];
            int size = 0;
            StringBuffer sb = new StringBuffer();
            // read returns -1 at end of stream, which ends the loop.
            while ((size = reader.read(buff)) > 0) {
                sb.append(buff, 0, size);
            }
            reader.close();
            process.waitFor();
            return sb.toString();
        } catch (IOException e) {
            // Both checked failures are rethrown unchecked, so callers get no partial output.
            throw new RuntimeException(e);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // Closes the process's streams, whether it ended or reading failed.
            if (process != null) {
                process.destroy();
            }
        }
    }
}
