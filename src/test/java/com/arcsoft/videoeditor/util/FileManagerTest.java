/*
 * Checks FileManager's prefix delete, directory creation and recursive listing inside a temporary
 * folder that JUnit removes after each test.
 */
package com.arcsoft.videoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileManagerTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void prefixDeleteKeepsOtherFilesAndSubFolders() throws Exception {
        File root = mFolder.getRoot();
        File temp = new File(root, "tmp_1.dat");
        File kept = new File(root, "clip.mp4");
        File sub = new File(root, "tmp_sub");
        File inSub = new File(sub, "tmp_2.dat");
        assertTrue(temp.createNewFile() && kept.createNewFile() && sub.mkdir() && inSub.createNewFile());

        // Only files directly in root whose names start with tmp_ go. The tmp_sub folder and the
        // tmp_ file inside it stay.
        FileManager.deleteFileWithPrefix(root.getPath(), "tmp_");

        assertFalse(temp.exists());
        assertTrue(kept.exists() && sub.isDirectory() && inSub.exists());
    }

    @Test
    public void retrieveAllFileListsSubFoldersAndIsNullWhenEmpty() throws Exception {
        FileManager fm = new FileManager();
        File root = mFolder.getRoot();
        // Neither a nor a/b exists yet, so both levels must be made.
        assertTrue(FileManager.createDirectory(new File(root, "a/b").getPath()));
        // A tree of folders with no files lists as null rather than as empty text.
        assertNull(fm.retrieveAllFile(root.getPath()));

        File top = new File(root, "top.mp4");
        File deep = new File(root, "a/b/deep.mp3");
        assertTrue(top.createNewFile() && deep.createNewFile());
        // The listing is one text of paths joined by the manager's separator. Files in nested
        // folders are included, and folders themselves are not.
        String[] files = fm.retrieveAllFile(root.getPath()).toString().split(fm.getSeparator());

        // Comparing as sets keeps the test free of listing order.
        assertEquals(new HashSet<String>(Arrays.asList(top.getPath(), deep.getPath())),
                new HashSet<String>(Arrays.asList(files)));
    }
}
