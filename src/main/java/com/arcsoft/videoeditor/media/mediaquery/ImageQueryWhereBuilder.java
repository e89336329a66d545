/*
 * Builds the WHERE text for an image MediaStore query and stores it under MEDIA_QUERY_WHERE. It
 * starts from a non-empty title condition. It then appends an OR group for paths, an OR group for
 * MIME types and one condition per filter word, in the order ImageQueryWhereArgsBuilder lays out
 * the arguments. Filter types pick which of three text columns the words are searched in.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;

import com.arcsoft.videoeditor.R;

/**
 * This class is used to build the photo query WHERE statement.
 */
public class ImageQueryWhereBuilder extends ImageQueryBuilder {

    /**
     * The default constructor of ImageQueryWhereBuilder.
     */
    public ImageQueryWhereBuilder() {
        super();
    }

    /**
     * The constructor of ImageQueryWhereBuilder.
     */
    public ImageQueryWhereBuilder(Context context) {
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
        // The fixed first condition lets every optional part begin with " AND ".
        StringBuilder where = new StringBuilder();
        where.append(ImageColumns.TITLE + " != ''");

        String[] filtertypes = null;
        // A null or empty type list, or one holding any null or empty entry, falls back to
        // searching data, MIME type and title together.
        if (isValidFilterTypes(mFilterTypes)) {

            filtertypes = new String[mFilterTypes.length];
            for (int i = 0; i < filtertypes.length; i++) {
                // An unknown name adds an empty text to the joined columns.
                filtertypes[i] = "''";
                // Names are compared with the resource strings without regard to case, and the
                // column list is read only when filter words are present.
                if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.image_filter_type_data))) {
                    filtertypes[i] = ImageColumns.DATA;
                } else if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.image_filter_type_mime))) {
                    filtertypes[i] = ImageColumns.MIME_TYPE;
                } else if (mFilterTypes[i].equalsIgnoreCase(
                    mContext.getString(R.string.image_filter_type_title))) {
                    filtertypes[i] = ImageColumns.TITLE;
                }
            }
        } else {
            filtertypes = new String[] {
                    ImageColumns.DATA, ImageColumns.MIME_TYPE, ImageColumns.TITLE
            };
        }

        if (isValidMediaPaths(mMediaPaths)) {
            where.append(" AND ");
            where.append("(");
            for (int i = 0; i < mMediaPaths.length - 1; i++) {
                where.append(ImageColumns.DATA + " LIKE ?");
                where.append(" OR ");
            }
            where.append(ImageColumns.DATA + " LIKE ?");
            where.append(")");
        }

        if (isValidMediaMimeTypes(mMediaMimeTypes)) {
            where.append(" AND ");
            where.append("(");
            // Every MIME term except the last carries a trailing OR; one type gives just
            // "(mime_type LIKE ?)".
            for (int i = 0; i < mMediaMimeTypes.length - 1; i++) {
                where.append(ImageColumns.MIME_TYPE + " LIKE ?");
                where.append(" OR ");
            }
            where.append(ImageColumns.MIME_TYPE + " LIKE ?");
            where.append(")");
        }

        if (isValidFilterWords(mFilterWords)) {
            // Every word adds " AND ", the chosen columns joined by SQLite's || and " LIKE ?", so
            // all words must occur in the joined text; with the default columns one word gives "
            // AND _data||mime_type||title LIKE ?".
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
