/*
 * Extracts every entry of a zip archive into a target directory, skipping entries whose path would
 * resolve outside it. unzip walks the entries and calls extractEntry for each one. extractEntry
 * writes the entry and returns null on failure, which makes unzip retry that entry once.
 * isInsideDir compares canonical paths before anything is written. The list that unzip returns has
 * nothing added to it, so extraction problems show up only in the logs.
 */
package com.veltetro.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    public static List<String> unzip(Context context, File zipFile, File targetDirPath) {
        ArrayList<String> resultStrings = new ArrayList<>();
        Enumeration entries;
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            entries = zip.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                LogUtil.logDebugDefault("unzip s" + entry.getName());
                // A null result triggers exactly one retry, whose result is not checked. Entries
                // skipped for lying outside the target also return null, so they are checked and
                // skipped twice.
                if (extractEntry(zip, entry, targetDirPath) == null) {
                    LogUtil.logDebugDefault("retry onece" + entry.getName());
                    extractEntry(zip, entry, targetDirPath);
                }
                LogUtil.logDebugDefault("unzip end" + entry.getName());
            }

        } catch (Throwable e) {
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
        return resultStrings;
    }

    private static File extractEntry(
            ZipFile zipFile, ZipEntry entry, File targetDirPath) {

        InputStream input = null;
        FileOutputStream output = null;
        File entryFile = null;

        try {
            entryFile = new File(targetDirPath, entry.getName());
            // A target of /data/x with an entry named "../y" resolves to /data/y. That path lacks
            // the prefix "/data/x/", so the entry is skipped and nothing is written.
            if (!isInsideDir(targetDirPath, entryFile)) {
                LogUtil.logDebugDefault("skip entry outside target dir " + entry.getName());
                return null;
            }
            if (entry.isDirectory()) {
                entryFile.mkdirs();
            } else {
                if (!entryFile.getParentFile().exists())
                    entryFile.mkdirs();
                // An existing file is deleted and recreated, so its old content is replaced rather
                // than appended to.
                if (entryFile.exists()) {
                    entryFile.delete();
                }
                entryFile.createNewFile();
                input = zipFile.getInputStream(entry);
                output = new FileOutputStream(entryFile);

                byte[] buffer = new byte[4048];
                int len = 0;
                // The copy stops when read returns 0 or -1, and both streams are closed in the
                // finally block.
                while ((len = input.read(buffer)) > 0) {
                    output.write(buffer, 0, len);
                }
            }
            return entryFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            FileUtils.closeQuietly(input);
            FileUtils.closeQuietly(output);

        }

    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // A null dir falls back to the canonical form of the current working directory.
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator stops a sibling such as "/data/x2" from matching the base
        // "/data/x". An exact match is allowed so that the directory itself counts as inside.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
}
