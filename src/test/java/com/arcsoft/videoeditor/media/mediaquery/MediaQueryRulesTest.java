/*
 * Checks how MediaQueryParameters turns a media kind, folders, mime types, filter columns, filter
 * words and a sort choice into an order by, a where clause and its arguments. It also checks how
 * MediaQueryCacheWindow moves a fixed-size window of rows within the result's bounds. Folders are
 * made on disk because a path that is not a folder drops the path clause.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaQueryRulesTest {

    /**
     * Creates the folder when it is missing and returns its path, so a name gives the same path at
     * every call.
     */
    private static String folder(String name) {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        folder.mkdirs();
        return folder.getPath();
    }

    /**
     * Builds Audio parameters over folders a and b and the single mime type audio/mpeg, varying
     * only the filters and the sort.
     */
    private static MediaQueryParameters audio(String[] filterTypes, String[] filterWords, String sortType,
            String sortOrder) {
        Context context = RuntimeEnvironment.getApplication();
        return new MediaQueryParameters(context, "Audio", new String[] {folder("a"), folder("b")},
                new String[] {"audio/mpeg"}, filterTypes, filterWords, null, sortType, sortOrder, 0, 0);
    }

    @Test
    public void audioIsSortedByArtistAlbumOrTitle() {
        // An artist sort chains the artist, album, track and title keys, with the order word
        // applied to each key.
        assertEquals("artist_key DESC, album_key DESC, track DESC, title_key DESC",
                audio(null, null, "Artist", "DESC").getOrderBy());
        // The sort name matches in any case, and a null order gives ASC.
        assertEquals("album_key ASC, track ASC, title_key ASC", audio(null, null, "album", null).getOrderBy());
        // With no sort, or a sort name it does not know, audio falls back to title_key, and the
        // given order is kept.
        assertEquals("title_key ASC", audio(null, null, null, null).getOrderBy());
        assertEquals("title_key ASC", audio(null, null, "unknown", "ASC").getOrderBy());
    }

    @Test
    public void whereLimitsPathsMimeTypesAndFilterWords() {
        MediaQueryParameters plain = audio(null, null, null, null);
        // Each folder adds one _data LIKE ? and each mime type one mime_type LIKE ?. The arguments
        // wrap each value in % for a substring match.
        assertEquals("is_music=1 AND title != '' AND (_data LIKE ? OR _data LIKE ?) AND (mime_type LIKE ?)",
                plain.getWhere());
        assertArrayEquals(new String[] {"%" + folder("a") + "%", "%" + folder("b") + "%", "%audio/mpeg%"}, plain.getWhereArgs());

        MediaQueryParameters chosen = audio(new String[] {"artist", "title"}, new String[] {"love", "me"}, null, null);
        // Each filter word adds its own LIKE ? over the chosen columns joined with ||, so a row
        // must hold every word. The word arguments follow the path and mime arguments.
        assertTrue(chosen.getWhere(), chosen.getWhere().endsWith(" AND artist||title LIKE ? AND artist||title LIKE ?"));
        assertArrayEquals(new String[] {"%" + folder("a") + "%", "%" + folder("b") + "%", "%audio/mpeg%", "%love%", "%me%"},
                chosen.getWhereArgs());
        // Without filter types, a word is matched against album, artist, _data, mime_type and
        // title.
        assertTrue(audio(null, new String[] {"x"}, null, null).getWhere()
                .endsWith(" AND album||artist||_data||mime_type||title LIKE ?"));

        Context context = RuntimeEnvironment.getApplication();
        // A path that is no folder on disk drops the path clause.
        MediaQueryParameters video = new MediaQueryParameters(context, "Video", new String[] {"/no/such"},
                new String[] {"video/mp4"});
        // Video has no is_music condition and sorts by title rather than title_key.
        assertEquals("title != '' AND (mime_type LIKE ?)", video.getWhere());
        assertEquals("title ASC", video.getOrderBy());
    }

    @Test
    public void cacheWindowSlidesWithinItsBound() {
        // As MediaPicker makes it: a page of 100 of 1000 rows, slide offset a eighth of the page.
        MediaQueryCacheWindow window = new MediaQueryCacheWindow(0, 100, 2, 8, 0, 1000);
        // The slide offset is 100 / 8 = 12, rounded down. Position 5 is within 12 of the left
        // edge, so the window wants to slide left, but it already starts at the lower bound 0.
        assertEquals(12, window.getSlideOffset());
        assertTrue(window.shouldSlideLeft(5));
        assertFalse(window.canSlideLeft());
        // The right edge is 100: position 80 is 20 away and stays, while position 90 is 10 away
        // and slides.
        assertFalse(window.shouldSlideRight(80));
        assertTrue(window.shouldSlideRight(90) && window.canSlideRight());
        // A slide moves the window by its whole size of 100.
        window.slideRight();
        assertEquals(100, window.getWindowLeft());
        window.slideLeft();
        assertEquals(0, window.getWindowLeft());

        // 30 - 100 would pass the lower bound, so the window stops at 0.
        window = new MediaQueryCacheWindow(30, 100, 2, 8, 0, 1000);
        window.slideLeft();
        assertEquals(0, window.getWindowLeft());
        // 850 + 100 would end at 1050, past the bound 1000, so the window is set to 900..1000 and
        // can slide right no further.
        window = new MediaQueryCacheWindow(850, 100, 2, 8, 0, 1000);
        window.slideRight();
        assertEquals(900, window.getWindowLeft());
        assertEquals(1000, window.getWindowRight());
        assertFalse(window.canSlideRight());

        window = new MediaQueryCacheWindow(0, 100, 2, 8, 0, 1000);
        // SetSlide refuses a 150-row span and a span past 1000, and accepts 100..200.
        assertFalse(window.SetSlide(0, 150));
        assertFalse(window.SetSlide(950, 1050));
        assertTrue(window.SetSlide(100, 200));
        // After the move the right edge is 200: position 180 is 20 away, and position 190 is
        // within 12.
        assertFalse(window.shouldSlideRight(180));
        assertTrue(window.shouldSlideRight(190));
    }
}
