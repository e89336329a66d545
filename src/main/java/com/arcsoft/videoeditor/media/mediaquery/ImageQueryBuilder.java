package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

/**
 * This class is used to build the photo query clause of MediaStore.
 */
public abstract class ImageQueryBuilder extends MediaQueryBuilder {

    /**
     * The default constructor of ImageQueryBuilder.
     */
    public ImageQueryBuilder() {
        // The no-argument form leaves the context unset until setContext is called.
        super();
    }

    /**
     * The constructor of ImageQueryBuilder.
     */
    public ImageQueryBuilder(Context context) {
        // Keeps the context so photo builders can read their sort and filter names from resources.
        super(context);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilder#getQueryClause(Bundle
     * queryParam)
     */
    @Override
    public abstract Bundle getQueryClause(Bundle queryParam);
}
