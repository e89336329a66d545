package com.arcsoft.videoeditor.media.mediaquery;

/**
 * This class is used to build the photo query WHERE arguments, WHERE statement and ORDER BY
 * statement.
 */
public class ImageQueryBuilderFactory extends MediaQueryBuilderFactory {

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createWhere()
     */
    @Override
    public IMediaQueryBuilder createWhere() {
        // Passes the factory's context as it is now; call setContext first or the builder holds
        // null.
        return new ImageQueryWhereBuilder(mContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createWhereArgs()
     */
    @Override
    public IMediaQueryBuilder createWhereArgs() {
        // Must be paired with the WHERE builder from this factory so placeholder order and value
        // order agree.
        return new ImageQueryWhereArgsBuilder(mContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createOrderBy()
     */
    @Override
    public IMediaQueryBuilder createOrderBy() {
        // The ORDER BY builder reads its default sort values through this context.
        return new ImageQueryOrderByBuilder(mContext);
    }
}
