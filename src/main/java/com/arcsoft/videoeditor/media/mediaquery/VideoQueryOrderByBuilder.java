/*
 * Builds the sort clause for a video query as a column name, a space, and a sort order, read from
 * and returned in a Bundle.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore.Video.VideoColumns;

import com.arcsoft.videoeditor.R;

public class VideoQueryOrderByBuilder extends VideoQueryBuilder {

	public VideoQueryOrderByBuilder() {
	}

	public VideoQueryOrderByBuilder(Context context) {
		super(context);
	}

	@Override
	public Bundle getQueryClause(Bundle data) {
		Bundle result = new Bundle();

		String mSortType = data.getString("MEDIA_QUERY_SORT_TYPE");
		String mSortOrder = data.getString("MEDIA_QUERY_SORT_ORDER");
		
		if (mSortOrder == null) {
			// A missing order or type is replaced by a default read from string resources.
			mSortOrder = mContext.getString(R.string.video_default_sort_order); 
		}
		
		String orderLastOne = " "+mSortOrder;
		
		if (mSortType == null) {
			mSortType = mContext.getString(R.string.video_default_sort_type);
		}
		
		String mOrderBy = null;
		// Matching is case-insensitive. Any type matching neither the title nor the data resource
		// falls back to sorting by title. A type matching the data resource with order "DESC"
		// yields "_data DESC".
		if (mSortType.equalsIgnoreCase(mContext.getString(R.string.video_sort_type_title))) {
			mOrderBy = VideoColumns.TITLE+orderLastOne;
		}
		else if (mSortType.equalsIgnoreCase(mContext.getString(R.string.video_sort_type_data))) {
			mOrderBy = VideoColumns.DATA+orderLastOne;
		}
		else {
			mOrderBy = VideoColumns.TITLE+orderLastOne;
		}
		
		result.putString("MEDIA_QUERY_ORDERBY", mOrderBy);
		
		return result;
	}

}
