/*
 * Stand-in for the RootTools library, which no registry here serves: only the members this app
 * calls. Root is "available" when an executable su stands in the system folder's xbin or bin; the
 * file operations are plain file operations, since a device's root shell is not rebuilt here.
 */
package com.stericson.RootTools;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class RootTools {

    public static boolean isRootAvailable() {
        File system = Environment.getRootDirectory();
        return new File(system, "xbin/su").canExecute() || new File(system, "bin/su").canExecute();
    }

    /**
     * remountAsRw is ignored here, whereas RootTools first remounts the destination read-write.
     */
    public static boolean copyFile(String source, String destination, boolean remountAsRw,
            boolean preserveFileAttributes) {
        try {
            if (preserveFileAttributes) {
                Files.copy(Paths.get(source), Paths.get(destination),
                        StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            } else {
                Files.copy(Paths.get(source), Paths.get(destination),
                        StandardCopyOption.REPLACE_EXISTING);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean deleteFileOrDirectory(String target, boolean remountAsRw) {
        return new File(target).delete();
    }
}
