/*
 * Keeps an integer window of fixed size inside a fixed bound range and moves it in whole-window
 * steps, clamping each move so the window never passes either bound. Callers report the range they
 * need through SetSlide, which widens or shifts a tracked slide range kept in mSlideLeft and
 * mSlideRight. shouldSlide then checks whether a requested range, padded by mSlideOffset, reaches
 * past the outer edge of the window and the tracked range on a side where the window can still
 * move. After it returns true, a caller can call slideLeft or slideRight and read the new position
 * from the getters.
 */
package com.arcsoft.videoeditor.media.mediaquery;

public class MediaQueryCacheWindow {
	
	private int mWindowLeft;
	private int mWindowSize;
	
	private int mSlideSteps;
	private int mSlideStepsFactor;
	private int mSlideOffset;
	private int mSlideOffsetFactor;
	
	private int mBoundLeft;
	private int mBoundSize;
	
	private int mSlideLeft;
	private int mSlideRight;

	public MediaQueryCacheWindow(int windowLeft, int windowSize, int slideStepsFactor, int slideOffsetFactor, 
			int boundLeft, int boundSize) {
		mWindowLeft = windowLeft;
		mWindowSize = windowSize;
		mSlideStepsFactor = slideStepsFactor;
		mSlideSteps = mWindowSize;
		mSlideOffsetFactor = slideOffsetFactor;
		// Integer division: a size of 60 with a factor of 4 gives an offset of 15, and a factor of
		// 0 throws ArithmeticException.
		mSlideOffset = mWindowSize/mSlideOffsetFactor;
		mBoundLeft = boundLeft;
		mBoundSize = boundSize;
		mSlideLeft = windowLeft;
		mSlideRight = windowSize;
	}

	public void reset(int windowLeft, int windowSize,int slideStepsFactor, int slideOffsetFactor,  
			int boundLeft, int boundSize) {
		mWindowLeft = windowLeft;
		mWindowSize = windowSize;
		mSlideStepsFactor = slideStepsFactor;
		mSlideSteps = mWindowSize;
		mSlideOffsetFactor = slideOffsetFactor;
		mSlideOffset = mWindowSize/mSlideOffsetFactor;
		mBoundLeft = boundLeft;
		mBoundSize = boundSize;
		mSlideLeft = windowLeft;
		mSlideRight = windowSize;
	}
	
	/**
	 * Steps left by mSlideSteps, which equals the window size, unless that would cross mBoundLeft.
	 * In that case the left edge stops on the bound: left 30, steps 50 and bound 0 give 30-50 < 0,
	 * so left becomes 0.
	 */
	public void slideLeft() {
		if (mWindowLeft-mSlideSteps < mBoundLeft) {
			mWindowLeft -= (mWindowLeft-mBoundLeft);
		}
		else {
			mWindowLeft -= mSlideSteps;
		}
	}
	
	public void slideRight() {
		// Steps right unless the right edge would pass the bound end, in which case it stops
		// there. With bound 0 and size 200, left 120, size 50 and steps 50, 220 > 200, so left
		// grows by 200-170 = 30 to 150 and the right edge is 200.
		if (mWindowLeft+mSlideSteps+mWindowSize > mBoundLeft+mBoundSize) {
			mWindowLeft += (mBoundLeft+mBoundSize-(mWindowLeft+mWindowSize));
		}
		else {
			mWindowLeft += mSlideSteps;
		}
	}
	
	public int getWindowLeft() {
		return mWindowLeft;
	}
	
	public int getWindowSize() {
		return mWindowSize;
	}
	
	public int getWindowRight() {
		return mWindowLeft+mWindowSize;
	}
	
	public int getSlideSteps() {
		return mSlideSteps;
	}
	
	public int getSlideOffset() {
		return mSlideOffset;
	}
	
	public boolean shouldSlideLeft(int left) {
		// The padded left end is compared with the smaller of the window left and the tracked
		// slide left. Left 40 with offset 15 against min(50, 60) = 50 gives 25 < 50, so this
		// returns true.
		return (left-mSlideOffset < (mWindowLeft<mSlideLeft?mWindowLeft:mSlideLeft));
	}
	
	public boolean shouldSlideRight(int right) {
		int windright = mWindowLeft+mWindowSize;
		return (right+mSlideOffset > (windright>mSlideRight?windright:mSlideRight));
	}
	
	public boolean canSlideLeft() {
		return (mWindowLeft > mBoundLeft);
	}
	
	public boolean canSlideRight() {
		return (mWindowLeft+mWindowSize < mBoundLeft+mBoundSize);
	}
	
	public boolean shouldSlide(int left, int right) {
		// Needing to slide on a side counts only if the window is not already against that bound.
		boolean shouldslide = (shouldSlideLeft(left)&&canSlideLeft())||(shouldSlideRight(right)&&canSlideRight());
		return shouldslide;
	}
	
	public boolean SetSlide(int left, int right) {
		boolean issuccess = false;
		// Rejects a range wider than the window or outside the bounds, and then leaves the tracked
		// range unchanged.
		if ((right-left <= mWindowSize) && (left>=mBoundLeft) && (right<=mBoundLeft+mBoundSize) ) {
			issuccess = true;
			// While the tracked range is narrower than two windows, it only grows to cover the
			// request.
			if ((mSlideRight-mSlideLeft) < (mWindowSize*2)) {
				if (mSlideLeft > left) {
					mSlideLeft = left;
				}
				if (mSlideRight < right) {
					mSlideRight = right;
				}
			}
			else {
				// Once the tracked range is two windows wide, it is shifted by the width of the
				// request instead of grown. With the tracked range 0..100 and window 50, a request
				// of -10..20 sets the left end to -10 and the right end to 70.
				if (left < mSlideLeft) {
					mSlideLeft = left;
					mSlideRight -= (right-left);
				}
				
				if (right > mSlideRight) {
					mSlideRight = right;
					mSlideLeft += (right-left);
				}
			}
		}
		return issuccess;
	}
}
