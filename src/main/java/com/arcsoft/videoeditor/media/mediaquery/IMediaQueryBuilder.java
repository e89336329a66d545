package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

/**
 * This interface is implemented to build the query clause, and the xxxxQueryBuilder class
 * implements this interface.
 */
public interface IMediaQueryBuilder {

    /**
     * Set the context into the Builder, and the Builder may need the context to get some
     * information(String) and so on.
     */
    public abstract void setContext(Context context);

    /**
     * This method is used to build query clause of MediaStore query
     * 
     * @param queryParam The parameters which are used to build the query clause. For different
     *            xxxxQueryBuilder; the queryParam is different; be sure to check the parameters.
     * @return the query clause of MediaStore.
     */
    public abstract Bundle getQueryClause(Bundle queryParam);

    /**
     * Reset the results
     */
    public abstract void reset();
}
