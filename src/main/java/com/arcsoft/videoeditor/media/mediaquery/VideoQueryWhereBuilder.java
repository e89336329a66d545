/*
 * Builds the selection text for a video query. The text always requires a non-empty title, then
 * ANDs on one OR group of DATA LIKE ? with one test per path, and one OR group of MIME_TYPE LIKE ?
 * with one test per MIME type. For each filter word, it adds a LIKE ? test against the joined
 * filter columns. Only placeholders are written, never values, so the values come from
 * VideoQueryWhereArgsBuilder in the same order: paths, MIME types, then words. The same inherited
 * validity checks decide which groups appear here and which values appear there.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore.Video.VideoColumns;

import com.arcsoft.videoeditor.R;

public class VideoQueryWhereBuilder extends VideoQueryBuilder {

	public VideoQueryWhereBuilder() {
	}

	public VideoQueryWhereBuilder(Context context) {
		super(context);
	}

	@Override
	public Bundle getQueryClause(Bundle data) {
		Bundle result = new Bundle();

		final String[] mMediaPaths = data.getStringArray("MEDIA_QUERY_MEDIA_PATHS");
		final String[] mMediaMimeTypes = data.getStringArray("MEDIA_QUERY_MEDIA_MIMETYPES");
		final String[] mFilterTypes = data.getStringArray("MEDIA_QUERY_FILTER_TYPES");
		final String[] mFilterWords = data.getStringArray("MEDIA_QUERY_FILTER_WORDS");

		final StringBuilder where = new StringBuilder();
		where.append(VideoColumns.TITLE + " != ''");

		String[] filterTypes;
		// Named filter types choose which columns are joined for the filter word tests. When the
		// list is not valid, all three columns are used.
		if (isValidFilterTypes(mFilterTypes)) {
			filterTypes = new String[mFilterTypes.length];
			for (int i = 0; i < mFilterTypes.length; i ++) {
				// An unrecognised filter type adds an empty text to the joined columns.
				filterTypes[i] = "''";
				if (mFilterTypes[i].equalsIgnoreCase(mContext.getString(R.string.video_filter_type_data))) {
					filterTypes[i] = VideoColumns.DATA;
				}
				else if (mFilterTypes[i].equalsIgnoreCase(mContext.getString(R.string.video_filter_type_mime))) {
					filterTypes[i] = VideoColumns.MIME_TYPE;
				}
				else if (mFilterTypes[i].equalsIgnoreCase(mContext.getString(R.string.video_filter_type_title))) {
					filterTypes[i] = VideoColumns.TITLE;
				}
			}
		}
		else {
			filterTypes = new String[] {VideoColumns.DATA, VideoColumns.MIME_TYPE, VideoColumns.TITLE};
		}

		if (isValidMediaPaths(mMediaPaths)) {
			where.append(" AND ");
			where.append("(");
			// Writes length-1 tests, each followed by OR, then a final test without one. Two paths
			// give "(_data LIKE ? OR _data LIKE ?)".
			for (int i = 0; i < mMediaPaths.length - 1; ++i) {
				where.append(VideoColumns.DATA + " LIKE ?");
				where.append(" OR ");
			}
			where.append(VideoColumns.DATA + " LIKE ?");
			where.append(")");
		}

		if (isValidMediaMimeTypes(mMediaMimeTypes)) {
			where.append(" AND ");
			where.append("(");
			for (int i = 0; i < mMediaMimeTypes.length - 1; ++i) {
				where.append(VideoColumns.MIME_TYPE + " LIKE ?");
				where.append(" OR ");
			}
			where.append(VideoColumns.MIME_TYPE + " LIKE ?");
			where.append(")");
		}

		// Each word adds its own AND test, so every word must appear somewhere. Two words with the
		// default columns add " AND _data||mime_type||title LIKE ?" twice. Because the columns are
		// joined with ||, a match can span the boundary between two columns.
		if (isValidFilterWords(mFilterWords)) {

			for (int i = 0; i < mFilterWords.length; ++i) {
				// Each filter word matches against the concatenation of all filter columns
				where.append(" AND "+filterTypes[0]);
				
				for (int j = 1; j < filterTypes.length; j ++) {
					where.append("||"+filterTypes[j]);
				}
				where.append(" LIKE ?");
				
			}
		}

		final String mWhere = where.toString();

		result.putString("MEDIA_QUERY_WHERE", mWhere);

		return result;
	}
}
