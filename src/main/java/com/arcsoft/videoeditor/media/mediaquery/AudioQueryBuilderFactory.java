package com.arcsoft.videoeditor.media.mediaquery;

/**
 * This class is used to create audio's query WHERE statement, query WHERE arguments and query ORDER BY statement builders.
 */
public class AudioQueryBuilderFactory extends MediaQueryBuilderFactory {

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createWhere()
     */
    @Override
    public IMediaQueryBuilder createWhere() {
        // The builder takes the factory's current context, so setContext must run before this call
        // or the builder gets null.
        return new AudioQueryWhereBuilder(mContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createWhereArgs()
     */
    @Override
    public IMediaQueryBuilder createWhereArgs() {
        // The argument builder must see the same parameter Bundle as the WHERE builder so
        // placeholders and values line up one to one.
        return new AudioQueryWhereArgsBuilder(mContext);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createOrderBy()
     */
    @Override
    public IMediaQueryBuilder createOrderBy() {
        // A null factory context here fails later, when the builder looks up its default sort
        // strings.
        return new AudioQueryOrderByBuilder(mContext);
    }
}
