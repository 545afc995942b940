package com.elrador.onlinebris.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reports whether the device looks rooted by combining three checks: a file at a fixed system app
 * path, a lookup for an installed package, and a group of probes that look for a file under
 * several directories and try to run two commands. isDeviceRooted runs all three and returns true
 * if any one of them succeeds.
 */
public class RootChecker {

    private static boolean hasRootIndicators(){
        // The probes short-circuit: the commands run only when the file search finds nothing.
        if(
                fileExistsInPaths("jsjsj") ||
                        executeCommand(new String[] { "/jsjsj", "jsjsj" }) ||
                        executeCommand(new String[] { "jsjsj", "jsjsj" })
                ){
            return true;
        }
        return false;
    }

    private static boolean hasRootPackage(Context context) {
        return isPackageInstalled("jsjsj", context);
    }

    private static boolean fileExistsInPaths(String filename) {
        String[] paths = {
                "/jsjsj/",
                "/jsjsj/",
                "/jsjsj/",
                "/jsjsj/",
                "/jsjsj/",
                "/jsjsj",
                "/jsjsj/",
                "/jsjsj/"};
        for (String path : paths) {
            // Each path is joined to filename by plain concatenation, so every entry acts as a
            // directory prefix.
            if (new File(path+filename).exists())
                return true;
        }
        return false;
    }

    private static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // The call only succeeds if the package is installed; NameNotFoundException means it
            // is not. Other exceptions propagate to the caller.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Runs the command and reports whether it printed any output
    private static boolean executeCommand(String[] command) {
        Process process = null;
        BufferedReader in = null;
        boolean isCommandExecuted = false;

        try {
            // The command counts only if it starts and prints at least one line to stdout. A
            // failure to start, or no output, leaves the result false. readLine blocks until the
            // first line arrives or the stream ends.
            process = Runtime.getRuntime().exec(command);
            in = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            if (in.readLine() != null) {
                isCommandExecuted = true;
            }
        } catch (Exception ex) {
            // command could not be run
        } finally {
            if (process != null) {
                // Runs whether or not the command started, so the process is always destroyed once
                // the first line has been read.
                process.destroy();
            }

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Log.e("RootChecker", ex.getMessage());
                    ex.printStackTrace();
                }
            }
        }
        return isCommandExecuted;
    }

    private static boolean hasSuperuserApk() {
        try {
            File file = new File("/system/app/Superuser.apk");
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDeviceRooted(Context context) {
        // All three checks run before they are combined, so each is evaluated even when an earlier
        // one has already found root.
        boolean check1 = hasSuperuserApk();
        boolean check2 = hasRootPackage(context);
        boolean check3 = hasRootIndicators();

        if(check1||check2||check3){
            return true;
        }
        return false;
    }
}
