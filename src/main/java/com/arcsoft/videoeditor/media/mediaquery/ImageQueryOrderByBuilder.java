/*
 * Builds the ORDER BY text for an image MediaStore query from the sort type and direction in the
 * parameter bundle. Each value defaults to a string resource when absent, and the text is stored
 * under MEDIA_QUERY_ORDERBY. Resource lookups use mContext, which the no-argument constructor
 * leaves unset until setContext is called.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore.Images.ImageColumns;

import com.arcsoft.videoeditor.R;

/**
 * This class is used to build the photo query ORDER BY statement.
 */
public class ImageQueryOrderByBuilder extends ImageQueryBuilder {

    /**
     * The default constructor of ImageQueryOrderByBuilder.
     */
    public ImageQueryOrderByBuilder() {
        super();
    }

    /**
     * The constructor of ImageQueryOrderByBuilder.
     */
    public ImageQueryOrderByBuilder(Context context) {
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
                    R.string.image_default_sort_order);
        }
        // Each choice sorts on a single column, so only the trailing form of the direction is
        // needed; title with DESC gives "title DESC".
        String orderLastOne = " " + mSortOrder;
        if (mSortType == null) {
            mSortType = mContext.getString(
                    R.string.image_default_sort_type);
        }
        String mOrderBy;
        if (mSortType.equalsIgnoreCase(
                mContext.getString(R.string.image_sort_type_title))) {
            mOrderBy = ImageColumns.TITLE + orderLastOne;
        } else if (mSortType.equalsIgnoreCase(
                mContext.getString(R.string.image_sort_type_data))) {
            mOrderBy = ImageColumns.DATA + orderLastOne;
        } else {
            // Any sort type that matches neither resource name, ignoring case, sorts by title.
            mOrderBy = ImageColumns.TITLE + orderLastOne;
        }
        queryClause.putString(
            "MEDIA_QUERY_ORDERBY", mOrderBy);
        return queryClause;
    }
}
