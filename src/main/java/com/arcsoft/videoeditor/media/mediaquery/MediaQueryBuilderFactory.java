package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;

/**
 * This class is used to create a number of xxxxQueryBuilders.
 */
public abstract class MediaQueryBuilderFactory implements IMediaQueryBuilderFactory {
    /**
     * Handed to each builder when it is created; changing it later does not update builders
     * already made.
     */
    protected Context mContext;

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#setContext(Context
     * context)
     */
    @Override
    public void setContext(Context context) {
        // Must be set before any create call, since the builders get the context at construction.
        this.mContext = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createWhere()
     */
    @Override
    public abstract IMediaQueryBuilder createWhere();

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createWhereArgs()
     */
    @Override
    public abstract IMediaQueryBuilder createWhereArgs();

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilderFactory#createOrderBy()
     */
    @Override
    public abstract IMediaQueryBuilder createOrderBy();
}
