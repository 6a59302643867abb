/*
 * Null-tolerant check that a path names an existing file or directory.
 */
package common;

import java.io.File;

public class FileHandler {

    public static boolean FileExists(String path) {
        return path != null && new File(path).exists();
    }
}
