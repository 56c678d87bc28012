/*
 * Runs shell commands by starting one sh process, or su when isRoot is set, and writing each
 * command to its standard input, followed by exit. It can then collect standard output and
 * standard error as text before waiting for the exit code. Everything comes back in a
 * CommandResult, where -1 means there were no commands or something failed before waitFor
 * returned.
 */
package com.rich.czlylibary.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ShellUtils2 {
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static CommandResult execCommand(String command, boolean isRoot) {
        // Wraps one command and always asks for its output text.
        return execCommand(new String[]{command}, isRoot, true);
    }

    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // Stays -1 if an exception is thrown before waitFor returns.
        int result = -1;
        // Null or empty input returns at once, with null messages and no process started.
        if (commands == null || commands.length == 0) {
            return new CommandResult(-1, null, null);
        }
        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;
        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so an array of only nulls sends nothing but exit.
                if (command == null) {
                    continue;
                }

                os.write(command.getBytes());
                os.writeBytes(LINE_SEPARATOR);
                os.flush();
            }
            // Without exit the shell would keep waiting for more input, the readers below would
            // never reach end of stream, and waitFor would not return.
            os.writeBytes("exit" + LINE_SEPARATOR);
            os.flush();

            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(
                        new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(
                        new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String s;
                // The separator goes between lines but not after the last, so output lines a and b
                // become a, separator, b, and no output leaves an empty string.
                if ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                    while ((s = successResult.readLine()) != null) {
                        successMsg.append(LINE_SEPARATOR).append(s);
                    }
                }
                if ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                    while ((s = errorResult.readLine()) != null) {
                        errorMsg.append(LINE_SEPARATOR).append(s);
                    }
                }
            }
            // Waited for after the output is read, so a full pipe cannot keep the command from ending.
            result = process.waitFor();
        } catch (Exception e) {
            // Failures are only printed; the method still returns a CommandResult holding the -1
            // code and whatever text had been read.
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed whether or not an exception was thrown.
            IoUtils.close(os, successResult, errorResult);
            if (process != null) {
                process.destroy();
            }
        }
        // When isNeedResultMsg is false both messages are null, which sets this case apart from a
        // command that printed nothing and gives empty strings.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null
                : errorMsg.toString());
    }

    /**
     * Public mutable holder for the exit code, the standard output text and the standard error
     * text.
     */
    public static class CommandResult {

        public int result;

        public String successMsg;

        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
