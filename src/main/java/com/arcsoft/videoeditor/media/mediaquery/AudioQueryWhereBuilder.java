/*
 * Builds the WHERE text for an audio MediaStore query and stores it under MEDIA_QUERY_WHERE. It
 * always restricts rows to those flagged as music with a non-empty title. It then appends one OR
 * group of path placeholders, one OR group of MIME type placeholders and one condition per filter
 * word, in that order, matching the argument order from AudioQueryWhereArgsBuilder. Filter types
 * choose which text columns are joined for word matching, and their names are looked up through
 * mContext.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore.Audio.AudioColumns;

import com.arcsoft.videoeditor.R;

/**
 * This class is used to build the audio query WHERE statement.
 */
public class AudioQueryWhereBuilder extends AudioQueryBuilder {

    /**
     * The default constructor of AudioQueryWhereBuilder.
     */
    public AudioQueryWhereBuilder() {
        super();
    }

    /**
     * The constructor of AudioQueryWhereBuilder.
     */
    public AudioQueryWhereBuilder(Context context) {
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
        String[] mFilterTypes = queryParam
                .getStringArray("MEDIA_QUERY_FILTER_TYPES");
        String[] mFilterWords = queryParam
                .getStringArray("MEDIA_QUERY_FILTER_WORDS");
        // Both base conditions are present in every result, so each later part can start with "
        // AND ".
        StringBuilder where = new StringBuilder();
        where.append(AudioColumns.IS_MUSIC + "=1");
        where.append(" AND ");
        where.append(AudioColumns.TITLE + " != ''");

        String[] filtertypes = null;
        // If the type list is null, empty, or has any null or empty entry, all five columns below
        // are searched instead.
        if (isValidFilterTypes(mFilterTypes)) {
            filtertypes = new String[mFilterTypes.length];
            for (int i = 0; i < filtertypes.length; i++) {
                // An entry matching no known name adds an empty text to the joined columns.
                filtertypes[i] = "''";
                if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.audio_filter_type_album))) {
                    filtertypes[i] = AudioColumns.ALBUM;
                } else if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.audio_filter_type_artist))) {
                    filtertypes[i] = AudioColumns.ARTIST;
                } else if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.audio_filter_type_data))) {
                    filtertypes[i] = AudioColumns.DATA;
                } else if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.audio_filter_type_mime))) {
                    filtertypes[i] = AudioColumns.MIME_TYPE;
                } else if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.audio_filter_type_title))) {
                    filtertypes[i] = AudioColumns.TITLE;
                }
            }
        } else {
            filtertypes = new String[] {
                    AudioColumns.ALBUM, AudioColumns.ARTIST, AudioColumns.DATA,
                    AudioColumns.MIME_TYPE, AudioColumns.TITLE
            };
        }

        // Path conditions are added only when validation succeeds, and validation checks the file
        // system, so the placeholder count depends on which directories exist at call time.
        if (isValidMediaPaths(mMediaPaths)) {
            where.append(" AND ");
            where.append("(");
            // The loop writes every term but the last with a trailing OR, so the group closes
            // without a dangling operator; two paths give "(_data LIKE ? OR _data LIKE ?)".
            for (int i = 0; i < mMediaPaths.length - 1; i++) {
                where.append(AudioColumns.DATA + " LIKE ?");
                where.append(" OR ");
            }
            where.append(AudioColumns.DATA + " LIKE ?");
            where.append(")");
        }

        if (isValidMediaMimeTypes(mMediaMimeTypes)) {
            where.append(" AND ");
            where.append("(");
            for (int i = 0; i < mMediaMimeTypes.length - 1; i++) {
                where.append(AudioColumns.MIME_TYPE + " LIKE ?");
                where.append(" OR ");
            }
            where.append(AudioColumns.MIME_TYPE + " LIKE ?");
            where.append(")");
        }

        if (isValidFilterWords(mFilterWords)) {
            // Each word adds its own AND condition over the columns joined with SQLite's ||
            // operator, so every word must occur somewhere in the joined text; with album and
            // title chosen and two words this yields " AND album||title LIKE ? AND album||title
            // LIKE ?".
            for (int i = 0; i < mFilterWords.length; i++) {
                where.append(" AND " + filtertypes[0]);
                for (int j = 1; j < filtertypes.length; j++) {
                    where.append("||" + filtertypes[j]);
                }
                where.append(" LIKE ?");
            }
        }
        String mWhere = where.toString();
        queryClause.putString(
            "MEDIA_QUERY_WHERE", mWhere);
        return queryClause;
    }
}
