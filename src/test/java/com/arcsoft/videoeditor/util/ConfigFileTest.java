/*
 * Round-trips one key through ConfigFile saved as a properties file. It also reads and rewrites a
 * value in an ini file through ConfigFileIni, whose keys are looked up inside a named section.
 */
package com.arcsoft.videoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigFileTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void propertiesWrittenAreReadBack() throws Exception {
        String path = new File(mFolder.getRoot(), "media.properties").getPath();
        // A ConfigFile made without a path starts with no keys.
        ConfigFile written = new ConfigFile();
        written.setValue("mediapicker.video", "Video");
        written.saveFile(path, "pickers");

        ConfigFile read = new ConfigFile(path);
        assertEquals("Video", read.getValue("mediapicker.video"));
        // A missing key reads as the empty string, not null.
        assertEquals("", read.getValue("missing"));
        assertEquals("[mediapicker.video]", java.util.Arrays.toString(read.getKeySet()));
    }

    @Test
    public void iniValueIsReadFromItsSectionAndReplaced() throws Exception {
        File file = new File(mFolder.getRoot(), "editor.ini");
        // The key width sits in two sections, and the video value carries a trailing ; comment.
        FileWriter writer = new FileWriter(file);
        // A line holding only ';' is an empty comment.
        writer.write("[video]\n;\nwidth = 320 ; pixels\n[audio]\nwidth = 8\n");
        writer.close();
        String path = file.getPath();

        // Lookup ignores case, so WIDTH finds width. The value comes back without the spaces and
        // the comment.
        assertEquals("320", ConfigFileIni.getProfileString(path, "video", "WIDTH", "0"));
        assertEquals("0", ConfigFileIni.getProfileString(path, "video", "height", "0"));
        assertTrue(ConfigFileIni.setProfileString(path, "video", "width", "640"));
        // Only an existing key is replaced, so a missing height gives false.
        assertFalse(ConfigFileIni.setProfileString(path, "video", "height", "1"));

        assertEquals("640", ConfigFileIni.getProfileString(path, "video", "width", "0"));
        // Only the video section changed, and audio keeps 8.
        assertEquals("8", ConfigFileIni.getProfileString(path, "audio", "width", "0"));
    }
}
