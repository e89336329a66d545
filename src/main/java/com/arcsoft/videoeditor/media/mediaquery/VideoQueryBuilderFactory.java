/*
 * Returns a new video builder on every call for the where text, where arguments or sort order,
 * each built with the factory's mContext.
 */
package com.arcsoft.videoeditor.media.mediaquery;

public class VideoQueryBuilderFactory extends MediaQueryBuilderFactory {

	@Override
	public IMediaQueryBuilder createWhere() {
		return new VideoQueryWhereBuilder(mContext);
	}

	@Override
	public IMediaQueryBuilder createWhereArgs() {
		return new VideoQueryWhereArgsBuilder(mContext);
	}

	@Override
	public IMediaQueryBuilder createOrderBy() {
		return new VideoQueryOrderByBuilder(mContext);
	}

}
