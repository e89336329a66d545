/*
 * Builds the ORDER BY text for an audio MediaStore query from a sort type and a sort direction
 * read out of the parameter bundle. Either value falls back to a string resource when it is
 * absent. The sort type picks a chain of columns, each followed by the same direction, and the
 * text is stored under MEDIA_QUERY_ORDERBY. Every resource lookup goes through mContext, so a
 * builder made with the no-argument constructor needs setContext before getQueryClause.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;

import com.arcsoft.videoeditor.R;

/**
 * This class is used to build the audio query ORDER BY statement.
 */
public class AudioQueryOrderByBuilder extends AudioQueryBuilder {

    /**
     * The default constructor of AudioQueryOrderByBuilder.
     */
    public AudioQueryOrderByBuilder() {
        super();
    }

    /**
     * The constructor of AudioQueryOrderByBuilder.
     */
    public AudioQueryOrderByBuilder(Context context) {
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
        String mSortType = queryParam.getString("MEDIA_QUERY_SORT_TYPE");
        String mSortOrder = queryParam.getString("MEDIA_QUERY_SORT_ORDER");
        if (mSortOrder == null) {
            mSortOrder = mContext.getString(
                    R.string.audio_default_sort_order);
        }
        // Every column except the last is followed by the direction and a comma; with a direction
        // of DESC, order is " DESC, " and orderLastOne is " DESC".
        String order = " " + mSortOrder + ", ";
        String orderLastOne = " " + mSortOrder;
        if (mSortType == null) {
            mSortType = mContext.getString(
                    R.string.audio_default_sort_type);
        }
        String mOrderBy;
        if (mSortType.equalsIgnoreCase(
                mContext.getString(R.string.audio_sort_type_artist))) {
            // Artist sorting nests album, track and title under it, e.g. with DESC: "artist_key
            // DESC, album_key DESC, track DESC, title_key DESC".
            mOrderBy = MediaStore.Audio.Media.ARTIST_KEY + order + MediaStore.Audio.Media.ALBUM_KEY + order
                    + MediaStore.Audio.Media.TRACK + order + MediaStore.Audio.Media.TITLE_KEY + orderLastOne;
        } else if (mSortType.equalsIgnoreCase(
                mContext.getString(R.string.audio_sort_type_album))) {
            mOrderBy = MediaStore.Audio.Media.ALBUM_KEY + order + MediaStore.Audio.Media.TRACK + order
                    + MediaStore.Audio.Media.TITLE_KEY + orderLastOne;
        } else if (mSortType.equalsIgnoreCase(
                mContext.getString(R.string.audio_sort_type_title))) {
            mOrderBy = MediaStore.Audio.Media.TITLE_KEY + orderLastOne;
        } else if (mSortType.equalsIgnoreCase(
                mContext.getString(R.string.audio_sort_type_data))) {
            mOrderBy = MediaStore.MediaColumns.DATA + orderLastOne;
        } else {
            // A sort type that matches none of the resource names, compared without case, falls
            // back to title order.
            mOrderBy = MediaStore.Audio.Media.TITLE_KEY + orderLastOne;
        }
        queryClause.putString(
            "MEDIA_QUERY_ORDERBY", mOrderBy);
        return queryClause;
    }
}
