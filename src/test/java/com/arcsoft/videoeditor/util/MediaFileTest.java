/*
 * Checks MediaFile's suffix table. A bare, dotted or starred suffix, or a full path, maps to a
 * media type number, and that number is judged as audio, video or image and gives a mime type.
 */
package com.arcsoft.videoeditor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MediaFileTest {

    @Test
    public void suffixFormsAndPathsGiveTheSameTypeInAnyCase() {
        int mp4 = MediaFile.getFileMediaType("mp4");
        assertEquals(mp4, MediaFile.getFileMediaType(".mp4"));
        assertEquals(mp4, MediaFile.getFileMediaType("*.MP4"));
        // Only the text after the last dot counts, and case is ignored, so My.Clip.Mp4 gives mp4's
        // type.
        assertEquals(mp4, MediaFile.getFileMediaType("/sdcard/My.Clip.Mp4"));
        // An unknown suffix gives type 0, which no kind test accepts, and no mime type.
        assertEquals(0, MediaFile.getFileMediaType("xyz"));
        assertNull(MediaFile.getFileMimeType("*.xyz"));
    }

    @Test
    public void eachKindHasItsTypeAndMimeType() {
        int mp3 = MediaFile.getFileMediaType("mp3");
        int mp4 = MediaFile.getFileMediaType("mp4");
        int jpg = MediaFile.getFileMediaType("jpg");
        assertTrue(MediaFile.isAudioFileType(mp3));
        assertFalse(MediaFile.isVideoFileType(mp3) || MediaFile.isImageFileType(mp3));
        assertTrue(MediaFile.isVideoFileType(mp4));
        assertFalse(MediaFile.isAudioFileType(mp4) || MediaFile.isImageFileType(mp4));
        assertTrue(MediaFile.isImageFileType(jpg));
        assertFalse(MediaFile.isAudioFileType(0) || MediaFile.isVideoFileType(0) || MediaFile.isImageFileType(0));
        assertEquals("audio/mpeg", MediaFile.getFileMimeType("a.mp3"));
        assertEquals("video/mp4", MediaFile.getFileMimeType("a.mp4"));
        assertEquals("video/3gpp", MediaFile.getFileMimeType("a.3gp"));
        // The four-letter JPEG spelling in upper case still maps to image/jpeg.
        assertEquals("image/jpeg", MediaFile.getFileMimeType("a.JPEG"));
    }
}
