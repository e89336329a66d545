package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

/**
 * This class is used to build the audio query clause of MediaStore.
 */
public abstract class AudioQueryBuilder extends MediaQueryBuilder {

    /**
     * The default constructor of AudioQueryBuilder.
     */
    public AudioQueryBuilder() {
        // The no-argument form leaves the context unset, so setContext must be called before
        // getQueryClause reads any string resource.
        super();
    }

    /**
     * The constructor of AudioQueryBuilder.
     */
    public AudioQueryBuilder(Context context) {
        // Keeps the context so subclasses can resolve their sort and filter names from string
        // resources.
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
