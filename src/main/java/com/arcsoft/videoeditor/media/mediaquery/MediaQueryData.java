/*
 * Holds two final ints, a SQL id and a location, fixed in the constructor and read through
 * getters.
 */
package com.arcsoft.videoeditor.media.mediaquery;

public class MediaQueryData {

	private final int mSqlId;

	private final int mLocation;

	public MediaQueryData(int sqlId, int location) {
		mSqlId = sqlId;
		mLocation = location;
	}

	public int getSqlId(){
		return mSqlId;
	}

	public int getLocation(){
		return mLocation;
	}

}
