package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

import java.io.File;

/**
 * This class is used to build the query clause of MediaStore, and implement common methods which
 * have no relation with any media.
 */
public abstract class MediaQueryBuilder implements IMediaQueryBuilder {

    /**
     * Set by a constructor or setContext; the subclasses read resources through it without a null
     * check.
     */
    protected Context mContext;

    /**
     * The default constructor of MediaQueryBuilder.
     */
    public MediaQueryBuilder() {
    }

    /**
     * The constructor of MediaQueryBuilder.
     */
    public MediaQueryBuilder(Context context) {
        mContext = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilder#setContext
     */
    @Override
    public void setContext(Context context) {
        this.mContext = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilder#getQueryClause(Bundle
     * queryParam)
     */
    @Override
    public abstract Bundle getQueryClause(Bundle queryParam);

    /*
     * (non-Javadoc)
     * 
     * @see com.arcsoft.videoeditor.media.mediaquery.IMediaQueryBuilder#reset
     */
    @Override
    public void reset() {
        // Nothing to reset.
    }

    /**
     * Check the query filter type strings if it is valid or not.
     * 
     * @return true if the filter type strings is not null and is not empty, false otherwise.
     */
    public boolean isValidFilterTypes(String[] filtertypes) {
        // Only a non-null, non-empty array whose every entry is non-empty counts as valid; one bad
        // entry rejects the whole array.
        boolean isValid = false;
        if (filtertypes != null) {
            if (filtertypes.length > 0) {
                isValid = true;
                for (int i = 0; i < filtertypes.length; i++) {
                    if (filtertypes[i] == null || filtertypes[i].length() <= 0) {
                        isValid = false;
                        break;
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Check the query filter words if it is valid or not.
     * 
     * @return true if the filter word array is not null and is not empty, false otherwise.
     */
    public boolean isValidFilterWords(String[] filterwords) {
        // The same all-or-nothing rule: a single null or empty word drops every word from the
        // query.
        boolean isValid = false;
        if (filterwords != null) {
            if (filterwords.length > 0) {
                isValid = true;
                for (int i = 0; i < filterwords.length; i++) {
                    if (filterwords[i] == null || filterwords[i].length() <= 0) {
                        isValid = false;
                        break;
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Check the query Media path if it is valid or not.
     * 
     * @return true if every Media path is non-empty and an existing directory, false otherwise.
     */
    public boolean isValidMediaPaths(String[] mediaPaths) {
        // Besides being non-empty, every path must be an existing directory on disk at call time,
        // so a file path or missing folder rejects the whole list.
        boolean isValid = false;
        if (mediaPaths != null) {
            if (mediaPaths.length > 0) {
                isValid = true;
                for (int i = 0; i < mediaPaths.length; i++) {
                    if (mediaPaths[i] == null || mediaPaths[i].length() <= 0) {
                        isValid = false;
                        break;
                    }
                    // Checks the file system on every call, so the result can change between the
                    // WHERE and argument builds if folders change.
                    File mediaPath = new File(mediaPaths[i]);
                    if (!mediaPath.exists() || !mediaPath.isDirectory()) {
                        isValid = false;
                        break;
                    }
                }
            }
        }
        return isValid;
    }

    /**
     * Check the query Media mime type if it is valid or not.
     * 
     * @return true if the Media mime type is not null and is not empty, false otherwise.
     */
    public boolean isValidMediaMimeTypes(String[] mediaMimeTypes) {
        // All-or-nothing: one null or empty mime type drops the whole mime filter.
        boolean isValid = false;
        if (mediaMimeTypes != null) {
            if (mediaMimeTypes.length > 0) {
                isValid = true;
                for (int i = 0; i < mediaMimeTypes.length; i++) {
                    if (mediaMimeTypes[i] == null || mediaMimeTypes[i].length() <= 0) {
                        isValid = false;
                        break;
                    }
                }
            }
        }
        return isValid;
    }
}
