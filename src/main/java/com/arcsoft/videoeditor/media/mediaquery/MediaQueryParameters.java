/*
 * Collects the inputs of a media query and turns them into selection text, selection arguments and
 * a sort clause. The work is handed to a builder factory chosen by media type. At construction,
 * localized media type names are mapped to factory class names, and the factory for the given type
 * is created by reflection and given the Context. Each clause getter packs the relevant fields
 * into a Bundle under fixed keys. It asks the factory for a new builder and reads back a single
 * key, so the Bundle keys here must match those the builders read. Array setters store fresh
 * copies of the caller's arrays.
 */
package com.arcsoft.videoeditor.media.mediaquery;

import android.content.Context;
import android.os.Bundle;

import com.arcsoft.videoeditor.R;

import java.util.HashMap;
import java.util.Map;

public class MediaQueryParameters implements Cloneable {

	private Context mContext;
	
	private String mDisplayMode;

	private String mMediaType;
	
	private String[] mMediaPaths;

	private String[] mMediaMimeTypes;

	private String[] mFilterTypes;

	private String[] mFilterWords;

	private String mExtraWhere;
	
	private String mSortType;
	
	private String mSortOrder;
	
	public int mStartIndex;
	
	public int mPageSize;

	private String mWhere;

	private String[] mWhereArgs;

	private String mOrderBy;
	
	private Map<String, String> mMediaQueryBuilderFactoryMap;
	
	private IMediaQueryBuilderFactory mIMediaQueryBuilderFactory;
	
	/**
	 * Leaves every field null, including the factory, so getWhere, getWhereArgs and getOrderBy all
	 * return null on such an instance.
	 */
	protected MediaQueryParameters() {
		
	}

	public MediaQueryParameters(Context context, String mediaType, 
			String[] mediaPaths, String[] mediaMimeTypes) {
		// Delegates with null filters, extra where and sort, and zero start index and page size.
		this(context, mediaType, mediaPaths, mediaMimeTypes, null, null, null, null, null, 0, 0);
	}
	
	public MediaQueryParameters(Context context, String mediaType, 
			String[] mediaPaths, String[] mediaMimeTypes, String[] filterTypes, 
			String[] filterWords, String extraWhere, String sortType, 
			String sortOrder, int startIndex, int pageSize) {
		
		mContext = context;
		
		// The map must exist, and mContext must be set, before it is filled, because its keys are
		// read from string resources through mContext.
		mMediaQueryBuilderFactoryMap = new HashMap<String, String>();
		
		buildMediaQueryBuilderFactoryMap();
		
		// The factory is resolved only here, and no setter changes it. A media type not in the map
		// leaves it null, so all three clause getters return null.
		mIMediaQueryBuilderFactory = getMediaQueryBuilderFactory(mediaType);
		
		mMediaType = mediaType;
		
		if (mediaPaths == null) {
			mMediaPaths = null;
		}
		else {
			// Copies into a new array so that later writes to the caller's array do not change
			// these parameters.
			mMediaPaths = new String[mediaPaths.length];
			
			for (int i = 0; i < mediaPaths.length; ++i) {
				mMediaPaths[i] = mediaPaths[i];
			}
		}
		
		if (mediaMimeTypes == null) {
			mMediaMimeTypes = null;
		}
		else {
			mMediaMimeTypes = new String[mediaMimeTypes.length];
			
			for (int i = 0; i < mediaMimeTypes.length; ++i) {
				mMediaMimeTypes[i] = mediaMimeTypes[i];
			}
		}
		
		if (filterTypes == null) {
			mFilterTypes = null;
		}
		else {
			mFilterTypes = new String[filterTypes.length];
			
			for (int i = 0; i < filterTypes.length; ++i) {
				mFilterTypes[i] = filterTypes[i];
			}
		}
		
		if (filterWords == null) {
			mFilterWords = null;
		}
		else {
			mFilterWords = new String[filterWords.length];
			
			for (int i = 0; i < filterWords.length; ++i) {
				mFilterWords[i] = filterWords[i];
			}
		}
		
		mExtraWhere = extraWhere;
		mSortType = sortType;
		mSortOrder = sortOrder;
		
		mStartIndex = startIndex;
		mPageSize = pageSize;
		
		mWhere = null;
		mWhereArgs = null;
		mOrderBy = null;
	}
	
	private void buildMediaQueryBuilderFactoryMap() {
		
		// Keys are the resource text itself, so the media type passed in must equal it exactly,
		// case included, to find a factory.
		mMediaQueryBuilderFactoryMap.put(mContext.getString(R.string.media_type_image),
				"com.arcsoft.videoeditor.media.mediaquery.ImageQueryBuilderFactory");
		
		mMediaQueryBuilderFactoryMap.put(mContext.getString(R.string.media_type_audio), 
				"com.arcsoft.videoeditor.media.mediaquery.AudioQueryBuilderFactory");
		
		mMediaQueryBuilderFactoryMap.put(mContext.getString(R.string.media_type_video), 
				"com.arcsoft.videoeditor.media.mediaquery.VideoQueryBuilderFactory");
	}
	
	/**
	 * Loads the named class and creates it through its no-argument constructor, then hands it the
	 * Context. A missing class, or a failure to access or instantiate it, is printed, and null is
	 * returned. An unmapped type also returns null.
	 */
	public IMediaQueryBuilderFactory getMediaQueryBuilderFactory(String mediaType) {
		
		if (mMediaQueryBuilderFactoryMap!=null && mMediaQueryBuilderFactoryMap.containsKey(mediaType)) {
			String mediaQueryBuilderFactoryClassName = mMediaQueryBuilderFactoryMap.get(mediaType);
			
			if (mediaQueryBuilderFactoryClassName != null) {
				try {
					Class<?> mediaQueryBuilderFactoryClass = Class.forName(mediaQueryBuilderFactoryClassName);
					IMediaQueryBuilderFactory mediaQueryBuilderFactory = (IMediaQueryBuilderFactory)mediaQueryBuilderFactoryClass.newInstance();
					mediaQueryBuilderFactory.setContext(mContext);
					return mediaQueryBuilderFactory;
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public void setParameters(String[] mediaPaths, String[] mediaMimeTypes,
			String[] filterTypes, String[] filterWords, String extraWhere, 
			String sortType, String sortOrder, int startIndex, int pageSize) {
		
		// Copies arrays the same way the constructor does, but does not touch the media type or
		// the factory.
		if (mediaPaths == null) {
			mMediaPaths = null;
		}
		else {
			mMediaPaths = new String[mediaPaths.length];
			
			for (int i = 0; i < mediaPaths.length; ++i) {
				mMediaPaths[i] = mediaPaths[i];
			}
		}
		
		if (mediaMimeTypes == null) {
			mMediaMimeTypes = null;
		}
		else {
			mMediaMimeTypes = new String[mediaMimeTypes.length];
			
			for (int i = 0; i < mediaMimeTypes.length; ++i) {
				mMediaMimeTypes[i] = mediaMimeTypes[i];
			}
		}
		
		if (filterTypes == null) {
			mFilterTypes = null;
		}
		else {
			mFilterTypes = new String[filterTypes.length];
			
			for (int i = 0; i < filterTypes.length; ++i) {
				mFilterTypes[i] = filterTypes[i];
			}
		}
		
		if (filterWords == null) {
			mFilterWords = null;
		}
		else {
			mFilterWords = new String[filterWords.length];
			
			for (int i = 0; i < filterWords.length; ++i) {
				mFilterWords[i] = filterWords[i];
			}
		}
		
		mExtraWhere = extraWhere;
		mSortType = sortType;
		mSortOrder = sortOrder;
		
		mStartIndex = startIndex;
		mPageSize = pageSize;
	}

	public void setMediaPath(String[] mediaPaths) {

		if (mediaPaths == null) {
			mMediaPaths = null;
		}
		else {
			mMediaPaths = new String[mediaPaths.length];

			for (int i = 0; i < mediaPaths.length; ++i) {
				mMediaPaths[i] = mediaPaths[i];
			}
		}
	}

	public void setMediaMimeType(String[] mediaMimeTypes) {

		if (mediaMimeTypes == null) {
			mMediaMimeTypes = null;
		}
		else {
			mMediaMimeTypes = new String[mediaMimeTypes.length];

			for (int i = 0; i < mediaMimeTypes.length; ++i) {
				mMediaMimeTypes[i] = mediaMimeTypes[i];
			}
		}
	}

	public void setFilterParameters(String[] filterTypes, String[] filterWords) {
		if (filterTypes == null) {
			mFilterTypes = null;
		}
		else {
			mFilterTypes = new String[filterTypes.length];
			
			for (int i = 0; i < filterTypes.length; ++i) {
				mFilterTypes[i] = filterTypes[i];
			}
		}
		
		if (filterWords == null) {
			mFilterWords = null;
		}
		else {
			mFilterWords = new String[filterWords.length];
			
			for (int i = 0; i < filterWords.length; ++i) {
				mFilterWords[i] = filterWords[i];
			}
		}
	}
	
	public void setExtraWhereParameters(String extraWhere) {
		mExtraWhere = extraWhere;
	}
	
	public void setSortParameters(String sortType, String sortOrder) {
		mSortType = sortType;
		mSortOrder = sortOrder;
	}
	
	public void setPagingParameters(int startIndex, int pageSize) {
		mStartIndex = startIndex;
		mPageSize = pageSize;
	}

	public String getWhere() {
		
		if (mIMediaQueryBuilderFactory != null) {
			
			// The where builder reads these four arrays. Filter types are included because they
			// choose which columns the filter words are matched against.
			Bundle data = new Bundle();
			data.putStringArray("MEDIA_QUERY_MEDIA_PATHS", mMediaPaths);
			data.putStringArray("MEDIA_QUERY_MEDIA_MIMETYPES", mMediaMimeTypes);
			data.putStringArray("MEDIA_QUERY_FILTER_TYPES", mFilterTypes);
			data.putStringArray("MEDIA_QUERY_FILTER_WORDS", mFilterWords);
			
			IMediaQueryBuilder mediaQueryBuilder = mIMediaQueryBuilderFactory.createWhere();
			if (mediaQueryBuilder != null) {
				return mediaQueryBuilder.getQueryClause(data)
						.getString("MEDIA_QUERY_WHERE");
			}
		}
		
		return null;
	}


	public String[] getWhereArgs() {
		
		if (mIMediaQueryBuilderFactory != null) {
			// Filter types are left out because they only name columns in the where text, not
			// values. The three arrays included supply one argument per placeholder.
			Bundle data = new Bundle();
			data.putStringArray("MEDIA_QUERY_MEDIA_PATHS", mMediaPaths);
			data.putStringArray("MEDIA_QUERY_MEDIA_MIMETYPES", mMediaMimeTypes);
			data.putStringArray("MEDIA_QUERY_FILTER_WORDS", mFilterWords);
			
			IMediaQueryBuilder mediaQueryBuilder = mIMediaQueryBuilderFactory.createWhereArgs();
			if (mediaQueryBuilder != null) {
				return mediaQueryBuilder.getQueryClause(data)
						.getStringArray("MEDIA_QUERY_WHERE_ARGS");
			}
		}
		
		return null;
	}


	public String getOrderBy() {
		
		if (mIMediaQueryBuilderFactory != null) {
			Bundle data = new Bundle();
			// Null sort values are passed on as they are, and the builder fills in defaults.
			data.putString("MEDIA_QUERY_SORT_TYPE", mSortType);
			data.putString("MEDIA_QUERY_SORT_ORDER", mSortOrder);
			
			IMediaQueryBuilder mediaQueryBuilder = mIMediaQueryBuilderFactory.createOrderBy();
			if (mediaQueryBuilder != null) {
				return mediaQueryBuilder.getQueryClause(data)
						.getString("MEDIA_QUERY_ORDERBY");
			}
		}
		
		return null;
	}
	
	/**
	 * Starts from the field-by-field copy made by Object.clone, then gives the copy its own filter
	 * type and filter word arrays. The path and MIME arrays, the map, the factory and the Context
	 * stay shared with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		MediaQueryParameters clonedObject = null;
		try {
			clonedObject = (MediaQueryParameters)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	
		if (mFilterTypes == null) {
			clonedObject.mFilterTypes = null;
		}
		else {
			clonedObject.mFilterTypes = mFilterTypes.clone();
		}
		
		if (mFilterWords == null) {
			clonedObject.mFilterWords = null;
		}
		else {
			clonedObject.mFilterWords = mFilterWords.clone();
		}
		
		return clonedObject;
	}
}
