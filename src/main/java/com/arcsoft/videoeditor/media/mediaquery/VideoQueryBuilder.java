/*
 * Abstract base of the video builders: passes the Context to MediaQueryBuilder and leaves
 * getQueryClause to each subclass.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

public abstract class VideoQueryBuilder extends MediaQueryBuilder {

	public VideoQueryBuilder() {
	}

	public VideoQueryBuilder(Context context) {
		super(context);
	}

	@Override
	public abstract Bundle getQueryClause(Bundle data);

}
