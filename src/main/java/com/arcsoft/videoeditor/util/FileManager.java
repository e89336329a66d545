package com.arcsoft.videoeditor.util;

import java.io.File;

/**
 * File helpers for the editor: folder creation, temp file clean-up and listing all files under a
 * folder.
 */
public class FileManager {

    /**
     * Joins the paths that retrieveAllFile lists; a path never holds it, and it has no meaning as a
     * regular expression, so String.split can take it as it is.
     */
    private static final String SEPARATOR = "\n";

    /**
     * Makes the folder and any missing parents; true when the folder exists afterwards.
     */
    public static boolean createDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            // The result of mkdirs is not checked. Only isDirectory decides, so a regular file at
            // this path gives false.
            folder.mkdirs();
        }
        return folder.isDirectory();
    }

    /**
     * Deletes the files directly in the folder whose names start with prefix; sub-folders and
     * other files stay.
     */
    public static void deleteFileWithPrefix(String folder, String prefix) {
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile() && files[i].getName().startsWith(prefix)) {
                // A file that cannot be deleted is left without any notice.
                files[i].delete();
            }
        }
    }

    /**
     * The paths of all files under the folder, sub-folders included, joined by getSeparator();
     * null when the folder holds no file.
     */
    public StringBuilder retrieveAllFile(String folder) {
        StringBuilder allFile = new StringBuilder();
        appendFiles(new File(folder), allFile);
        return allFile.length() > 0 ? allFile : null;
    }

    public String getSeparator() {
        return SEPARATOR;
    }

    private void appendFiles(File folder, StringBuilder allFile) {
        // listFiles gives null for a missing, unreadable or non-directory path; that branch then
        // adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                appendFiles(files[i], allFile);
            } else {
                // The separator goes only between entries, never at the start or end. For example,
                // two files give "/x/a.mp4\n/x/b.mp4", which splits back into two paths.
                if (allFile.length() > 0) {
                    allFile.append(SEPARATOR);
                }
                allFile.append(files[i].getAbsolutePath());
            }
        }
    }
}
