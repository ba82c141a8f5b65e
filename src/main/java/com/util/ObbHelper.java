/*
 * The app's expansion (OBB) files: found by name and size in the OBB folder, and unzipped.
 */
package com.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ObbHelper {

    // The expansion file in the obb dir, or null when absent or of another size.
    private static File getObbFile(Context context, boolean isMain, int version, long size) {
        // For example, isMain true, version 3 and package com.lorveren.mfyw give
        // "main.3.com.lorveren.mfyw.obb"; isMain false gives the "patch." prefix instead.
        String name = (isMain ? "main." : "patch.") + version + "." + context.getPackageName() + ".obb";
        File dir = context.getObbDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir, name);
        // The length must equal size exactly, so a file of any other length counts as absent.
        return (file.isFile() && file.length() == size) ? file : null;
    }

    public static boolean isObbFileExist(Context context, boolean isMain, int version, long size) {
        return getObbFile(context, isMain, version, size) != null;
    }

    // Unzips the expansion file into the folder path.
    public static void unzipObbFile(Context context, String path, boolean isMain, int version, long size) {
        // Returns without doing anything when the file is absent or has another size.
        File obb = getObbFile(context, isMain, version, size);
        if (obb == null) {
            return;
        }
        ZipInputStream zip = null;
        try {
            // The target is made canonical so that the check below compares resolved paths; an
            // entry such as "../x" resolves outside the folder and is skipped.
            File target = new File(path).getCanonicalFile();
            zip = new ZipInputStream(new FileInputStream(obb));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Skip entries that would land outside the target folder.
                if (!out.getCanonicalPath().startsWith(target.getPath() + File.separator)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created for nested entries, such as res/a.txt.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    // read returns -1 at the end of the current entry, so each file receives only
                    // its own bytes.
                    while ((len = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    os.close();
                }
            }
        } catch (IOException e) {
            // An I/O error stops the unzip, files already written stay in place, and the method
            // returns normally without telling the caller.
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
