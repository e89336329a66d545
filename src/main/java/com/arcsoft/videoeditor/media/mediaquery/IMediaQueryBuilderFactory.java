package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;

/**
 * This interface is implemented to create a number of xxxxQueryBuilder.
 */
public  interface IMediaQueryBuilderFactory {

    /**
     * Set the context to each builder.
     * @param context
     */
    public abstract void setContext(Context context);
    /**
     * The builder is used to build the WHERE statement of query clause for audio/photo/picture/movie
     * 
     * @return The audio/photo/picture/movie query builder
     */
    public abstract IMediaQueryBuilder createWhere();
    
    /**
     * The builder is used to build the WHERE arguments of query clause for audio/photo/picture/movie
     * 
     * @return The audio/photo/picture/movie query builder
     */
    public abstract IMediaQueryBuilder createWhereArgs();

    /**
     * The builder is used to build the ORDER BY sort order of query clause for
     * audio/photo/picture/movie
     * 
     * @return The audio/photo/picture/movie query builder
     */
    public abstract IMediaQueryBuilder createOrderBy();
}
