/*
 * Provides a drawing surface with an RGB_565 buffer and passes the holder's create, change and
 * destroy events to one optional listener. Callers place the view inside a FrameLayout by margins
 * through the four-argument setLayoutParams, which also fixes the buffer size to the view size.
 * Touches are passed to the root view instead of being handled here.
 */
package com.arcsoft.videoeditor.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public class ImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Obtained in init by every constructor, so it is non-null after construction.
     */
    private SurfaceHolder mHolder;
    
    public ImageSurfaceView(Context context) {
        super(context);
        init();
    }

    public ImageSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init(){
        setVisibility(View.VISIBLE);
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        mHolder.setFormat(PixelFormat.RGB_565);
    }
    
    public Surface getSurface(){
        if(mHolder != null){
            return mHolder.getSurface();
        }
        return null;
    }
    
    /**
     * Requires existing layout params of FrameLayout type, so the parent must be a FrameLayout or
     * the cast fails. For example, (10, 20, 320, 240) places the view 10 px from the left and 20
     * px from the top, 320 by 240, with a 320 by 240 buffer.
     */
    public void setLayoutParams(int left, int top, int width, int height){
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
        mHolder.setFixedSize(width, height);
    }
    
    public interface ImageSurfaceListener {
        public void onImageSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
        public void onImageSurfaceCreated(SurfaceHolder holder);
        public void onImageSurfaceDestroyed(SurfaceHolder holder);
    }

    /**
     * Only the most recently set listener gets events; while it is null, the surface events are
     * dropped.
     */
    private ImageSurfaceListener mImageSurfaceListener;
    public void setImageSurfaceListener(ImageSurfaceListener imageSurfaceListener) {
        mImageSurfaceListener = imageSurfaceListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the root view's own onTouchEvent, and its answer is returned.
        return getRootView().onTouchEvent(event);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if(mImageSurfaceListener != null){
            mImageSurfaceListener.onImageSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if(mImageSurfaceListener != null){
            mImageSurfaceListener.onImageSurfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if(mImageSurfaceListener != null){
            mImageSurfaceListener.onImageSurfaceDestroyed(holder);
        }
    }
}
