/*
 * Produces the values for the ? placeholders written by VideoQueryWhereBuilder. Each path, MIME
 * type and filter word is wrapped in % so that a LIKE test matches it as a substring. Values are
 * added in the order paths, then MIME types, then filter words, which is the same order the where
 * builder writes its placeholders. Arrays are included only when they pass the inherited validity
 * checks, and the where builder gates its placeholders with the same checks, so the counts line
 * up.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class VideoQueryWhereArgsBuilder extends VideoQueryBuilder {

	public VideoQueryWhereArgsBuilder() {
	}

	public VideoQueryWhereArgsBuilder(Context context) {
		super(context);
	}

	@Override
	public Bundle getQueryClause(Bundle data) {
		Bundle result = new Bundle();

		
		final String[] mMediaPaths = data.getStringArray("MEDIA_QUERY_MEDIA_PATHS");
		final String[] mMediaMimeTypes = data.getStringArray("MEDIA_QUERY_MEDIA_MIMETYPES");
		final String[] mFilterWords = data.getStringArray("MEDIA_QUERY_FILTER_WORDS");

		String[] mediaPaths = null;
		if (isValidMediaPaths(mMediaPaths)) {
			mediaPaths = new String[mMediaPaths.length];
			for (int i = 0; i < mediaPaths.length; ++i) {
				// Concatenating with a String turns the char into text: "/DCIM" becomes "%/DCIM%".
				// Any % or _ already in the value also acts as a LIKE wildcard.
				mediaPaths[i] = '%' + mMediaPaths[i] + '%';
			}
		}
		
		String[] mediaMimeTypes = null;
		if (isValidMediaMimeTypes(mMediaMimeTypes)) {
			mediaMimeTypes = new String[mMediaMimeTypes.length];
			for (int i = 0; i < mediaMimeTypes.length; ++i) {
				mediaMimeTypes[i] = '%' + mMediaMimeTypes[i] + '%';
			}
		}
		
		String[] filterWords = null;
		if (isValidFilterWords(mFilterWords)) {
			filterWords = new String[mFilterWords.length];
			for (int i = 0; i < filterWords.length; ++i) {
				filterWords[i] = '%' + mFilterWords[i] + '%';
			}
		}
		
		List<String> whereList = new ArrayList<String>();
		
		// Changing this order breaks the pairing with the placeholders in the where text.
		if (mediaPaths!=null && mediaPaths.length>0) {
			for (int i=0; i<mediaPaths.length; ++i) {
				whereList.add(mediaPaths[i]);
			}
			
		}
		
		if (mediaMimeTypes!=null && mediaMimeTypes.length>0) {
			for (int i=0; i<mediaMimeTypes.length; ++i) {
				whereList.add(mediaMimeTypes[i]);
			}
		}
		
		if (filterWords!=null && filterWords.length>0) {
			for (int i=0; i<filterWords.length; ++i) {
				whereList.add(filterWords[i]);
			}
		}
		
		String[] mWhereArgs = null;
		
		// When no array contributes, null is stored rather than an empty array.
		if (whereList.size()>0) {
			mWhereArgs = new String[whereList.size()];
			whereList.toArray(mWhereArgs);
		}
		
		result.putStringArray("MEDIA_QUERY_WHERE_ARGS", mWhereArgs);

		return result;
	}
}
