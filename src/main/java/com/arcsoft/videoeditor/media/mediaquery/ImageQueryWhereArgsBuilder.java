/*
 * Produces the selection arguments for the image WHERE text built by ImageQueryWhereBuilder. Valid
 * paths, MIME types and filter words are each wrapped in % so LIKE matches them as substrings.
 * They are then joined in that order, which is the order in which the WHERE builder places its ?
 * marks. The result, or null when nothing is valid, is stored under MEDIA_QUERY_WHERE_ARGS.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to build the photo query WHERE arguments.
 */
public class ImageQueryWhereArgsBuilder extends ImageQueryBuilder {

    /**
     * The default constructor of ImageQueryWhereArgsBuilder.
     */
    public ImageQueryWhereArgsBuilder() {
        super();
    }

    /**
     * The constructor of ImageQueryWhereArgsBuilder.
     */
    public ImageQueryWhereArgsBuilder(Context context) {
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
        // One empty entry, or one path that is not an existing directory, discards every path; the
        // WHERE builder runs the same check and then writes no path placeholders.
        if (isValidMediaPaths(mMediaPaths)) {
            mediapaths = new String[mMediaPaths.length];
            for (int i = 0; i < mediapaths.length; i++) {
                mediapaths[i] = '%' + mMediaPaths[i] + '%';
            }
        }

        String[] mediamimetypes = null;
        if (isValidMediaMimeTypes(mMediaMimeTypes)) {
            mediamimetypes = new String[mMediaMimeTypes.length];
            for (int i = 0; i < mediamimetypes.length; i++) {
                // A MIME type such as "image/png" becomes "%image/png%", which also matches longer
                // stored values that contain it.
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
        // Each kept entry maps to exactly one placeholder; one path, two MIME types and one word
        // give four arguments.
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
        // toArray fills the presized array in list order, and an empty list leaves the argument
        // array null.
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
