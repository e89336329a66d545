/*
 * Produces the selection arguments that fill the ? placeholders of the audio WHERE text. Paths,
 * MIME types and filter words each pass the same validity checks the WHERE builder uses. They are
 * wrapped in % for substring LIKE matching and appended in that fixed order, which has to match
 * the order in which AudioQueryWhereBuilder emits its placeholders. The array goes under
 * MEDIA_QUERY_WHERE_ARGS.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to build the audio query WHERE arguments.
 */
public class AudioQueryWhereArgsBuilder extends AudioQueryBuilder {

    /**
     * The default constructor of AudioQueryWhereArgsBuilder.
     */
    public AudioQueryWhereArgsBuilder() {
        super();
    }

    /**
     * The constructor of AudioQueryWhereArgsBuilder.
     */
    public AudioQueryWhereArgsBuilder(Context context) {
        super(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilder#getQueryClause(Bundle
     * queryParam)
     */
    @Override
    public Bundle getQueryClause(Bundle queryParam) {
        Bundle queryClause = new Bundle();
        String[] mMediaPaths = queryParam
                .getStringArray("MEDIA_QUERY_MEDIA_PATHS");
        String[] mMediaMimeTypes = queryParam
                .getStringArray("MEDIA_QUERY_MEDIA_MIMETYPES");
        String[] mFilterWords = queryParam
                .getStringArray("MEDIA_QUERY_FILTER_WORDS");

        String[] mediapaths = null;
        // A path group counts only if every entry is non-empty and names an existing directory;
        // one bad entry drops the whole group, and the WHERE builder then emits no path
        // placeholders either.
        if (isValidMediaPaths(mMediaPaths)) {
            mediapaths = new String[mMediaPaths.length];
            for (int i = 0; i < mediapaths.length; i++) {
                // Wrapping matches the path anywhere in the stored value; "/x/Music" becomes
                // "%/x/Music%".
                mediapaths[i] = '%' + mMediaPaths[i] + '%';
            }
        }

        String[] mediamimetypes = null;
        if (isValidMediaMimeTypes(mMediaMimeTypes)) {
            mediamimetypes = new String[mMediaMimeTypes.length];
            for (int i = 0; i < mediamimetypes.length; i++) {
                mediamimetypes[i] = '%' + mMediaMimeTypes[i] + '%';
            }
        }

        String[] filterwords = null;
        if (isValidFilterWords(mFilterWords)) {
            filterwords = new String[mFilterWords.length];
            for (int i = 0; i < filterwords.length; i++) {
                filterwords[i] = '%' + mFilterWords[i] + '%';
            }
        }

        // For paths {"/x/Music"} and words {"love","live"} the list is "%/x/Music%", "%love%",
        // "%live%", with one entry for each placeholder.
        List<String> whereList = new ArrayList<String>();
        if (mediapaths != null && mediapaths.length > 0) {
            for (int i = 0; i < mediapaths.length; i++) {
                whereList.add(mediapaths[i]);
            }
        }
        if (mediamimetypes != null && mediamimetypes.length > 0) {
            for (int i = 0; i < mediamimetypes.length; i++) {
                whereList.add(mediamimetypes[i]);
            }
        }
        if (filterwords != null && filterwords.length > 0) {
            for (int i = 0; i < filterwords.length; i++) {
                whereList.add(filterwords[i]);
            }
        }
        // With no valid group the key is still stored, but it holds null rather than an empty
        // array.
        String[] mWhereArgs = null;
        if (whereList.size() > 0) {
            mWhereArgs = new String[whereList.size()];
            whereList.toArray(mWhereArgs);
        }

        queryClause.putStringArray(
            "MEDIA_QUERY_WHERE_ARGS", mWhereArgs);
        return queryClause;
    }
}
