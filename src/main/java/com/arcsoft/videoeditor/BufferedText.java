/*
 * Renders white text onto a black bitmap, exposes its pixels as an int array, and measures how
 * text would wrap. ReAllocTextBuffer must run first, since drawTextToBuf draws into the bitmap and
 * canvas it creates and copies into its array, and the measuring methods read the bitmap width
 * when given width 0. Each method builds its own Paint through setPaint and splits text into lines
 * with wordbreak, which also fills a Rect with the bounds of the characters it picked.
 */
package com.arcsoft.videoeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

public class BufferedText {
	private int   mBufferWidth = 0;
	private int   mBufferHeight = 0;
	private int[] mTextBuf  = null;
	private Bitmap mTextBMP = null;
	private Canvas mCanvas  = null;
	
    public void FreeBufferedText() {
    	mBufferWidth = 0;
    	mBufferHeight = 0;
    	mTextBuf = null;
    	if (mTextBMP != null) {
    		mTextBMP.recycle();
    		mTextBMP = null;
    	}
    	mCanvas = null;
    }
    
    /**
     * Recycles any previous bitmap before replacing it; drawTextToBuf's pixel copy fits only while
     * its width and height stay within these sizes.
     */
    public void ReAllocTextBuffer(int bufferWidth, int bufferHeight, Bitmap.Config BMPConfig) {
    	mBufferWidth = bufferWidth;
	    mBufferHeight = bufferHeight;
	    mTextBuf = new int[bufferWidth*bufferHeight];
	    if (mTextBMP != null) {
    		mTextBMP.recycle();
    	}
	    mTextBMP = Bitmap.createBitmap(bufferWidth, bufferHeight, BMPConfig);
	    mCanvas  = new Canvas(mTextBMP);
    }
    /**
     * Counts wrapped lines at the given width, or at the bitmap width when it is 0, and returns
     * {0, 0, w, h}, where h is the tallest line's bounds height.
     */
    public int[] getTextRect(String szTextBuf, int left, int top, int width, int height,
			int size, int align, float scale, int style) {
    	int nWidth = 0, nHeight = 0;
    	int nLineCount = 0;
    	int nOneLineHeight = 0, nOneLineWidth = 0;
    	int nNum;
    	int lCur, lEnd;
    	Rect bounds = new Rect(0, 0, 0, 0);
		Paint paint = new Paint();		
		String[] tokens;
		setPaint(paint, style, size);
		
		if (width == 0)
			nWidth= mTextBMP.getWidth();
		else
			nWidth = width;
		lEnd = szTextBuf.length();
		
		tokens = szTextBuf.split("\\n");
		for (int i = 0; i < tokens.length; i++) {
			lEnd = tokens[i].length();
			lCur = 0;
			while(lCur < lEnd) {
				nLineCount++;
				
				nNum = wordbreak(paint, tokens[i], lCur, lEnd, nWidth, bounds, align);
				if (0 == nNum) {
					break;
				}
								
				nOneLineHeight = Math.max(bounds.bottom - bounds.top, nOneLineHeight);
				nOneLineWidth = Math.max(bounds.right - bounds.left, nOneLineWidth);
				
				lCur += nNum;
				nHeight += bounds.bottom - bounds.top;
			}
		}
		
		int[] rc = new int[4];
		rc[0] = 0;
		rc[1] = 0;
		// One line gives its bounds width plus 32; otherwise the result is the wrap width times
		// the line count, e.g. 3 lines at width 200 give 600. Empty text gives 0 by 0, because its
		// single empty token yields no line.
		rc[2] = (1 == nLineCount) ? (nOneLineWidth + 32) : (nWidth * nLineCount);
		rc[3] = nOneLineHeight;
		
		return rc;
    }
    
    /**
     * Fits one line of szTextBuf[lStart, lEnd) into boundWidth and returns {characters taken,
     * bounds height of those characters}.
     */
    public int[] breakText(String szTextBuf, int boundWidth, int lTextSize,
    						int lStart, int lEnd, int style, int align) {
    	int nNum;
    	Paint paint = new Paint();		
		setPaint(paint, style, lTextSize);
		int[] array = new int[2];
		
		Rect bounds = new Rect(0, 0, 0, 0);
		
		nNum = wordbreak(paint, szTextBuf, lStart, lEnd, boundWidth, bounds,align);
		
		array[1] = bounds.bottom - bounds.top;
		array[0] = nNum;		
		return array;
    }
    
    /**
     * Returns how many characters from lStart fit in one line of the given pixel width, and leaves
     * their text bounds in bounds.
     */
    public int wordbreak(Paint paint, String szTextBuf, int lStart, int lEnd, int width, Rect bounds, int align) {
    	int nNum = 0, nNumTemp;
    	int nValue;
    	char cCurrentChar;
    	
    	// Zero or negative width returns 0, as does a width narrower than the first glyph; the
    	// callers' line loops stop there.
    	if(width <= 0){
    		return 0;
    	}
    	
    	// The text is measured with one "A" added on each side, so all indices are shifted by one
    	String szTextA = "A";
    	String szNewTextBuf = szTextA.concat(szTextBuf);
    	szNewTextBuf = szNewTextBuf.concat(szTextA);
    	
    	nNum = paint.breakText(szNewTextBuf, lStart + 1, lEnd + 1, true, width, null);
    	// align flag 0x40: wrap at word boundaries (space, '/' or '\')
    	if((nNum + lStart + 1) < (lEnd + 1) && (align & 0x40) != 0) {
			nNumTemp = nNum;
			// This is the first character that did not fit; a space there is taken into this line.
			// Otherwise the loop walks back to the nearest break character and ends the line just
			// after it. For example, in "hello world" with 7 characters fitting, it walks back
			// from 'o' to the space at 5 and returns 6, "hello ".
			cCurrentChar = szNewTextBuf.charAt(nNum + lStart + 1);					
			nValue = (' ' == cCurrentChar)? 1 : 0;
			while (' ' != cCurrentChar && '/' != cCurrentChar && '\\' != cCurrentChar) {
				// With no break character before the line start, the full fitted count is kept and
				// the word is split.
				if (0 >= --nNum) {
					nNum = nNumTemp;
					nValue = 0;
					break;
				}
				cCurrentChar = szNewTextBuf.charAt(nNum + lStart + 1);
				nValue = 1;
			}
			nNum += nValue;
		}		      	
		paint.getTextBounds(szNewTextBuf, lStart + 1, lStart + 1 + nNum, bounds);

		// A negative left bound means the first glyph reaches left of the origin, so the line is
		// refitted into the width narrowed by that overhang and the bounds are recomputed.
		if ((bounds.left < 0) && ((align & 0x40) != 0)) {
			nNum = paint.breakText(szNewTextBuf, lStart + 1, lEnd + 1, true, width + bounds.left, null);			
			if((nNum + lStart + 1) < (lEnd + 1) && (align & 0x40) != 0) {
				nNumTemp = nNum;
				cCurrentChar = szNewTextBuf.charAt(nNum + lStart + 1);					
				nValue = (' ' == cCurrentChar)? 1 : 0;
				while (' ' != cCurrentChar && '/' != cCurrentChar && '\\' != cCurrentChar) {
					if (0 >= --nNum) {
						nNum = nNumTemp;
						nValue = 0;
						break;
					}
					cCurrentChar = szNewTextBuf.charAt(nNum + lStart + 1);
					nValue = 1;
				}
				nNum += nValue;
			}
			paint.getTextBounds(szNewTextBuf, lStart + 1, lStart + 1 + nNum, bounds);
		}
		
		return nNum;
    }
    
    public int[] drawTextToBuf(String szTextBuf, int left, int top, int width, int height,
			int size, int color, int align, float scale, int format, int style) {
    	int nNum;
    	int lCur, lEnd;
    	int nWidth = 0, nHeight = 0;
    	float tp = 0.0f;
		float le = 0.0f;
		float[] realwidth = null;
		float fwidth, fwidth1, fBwidth;
    	Rect bounds = new Rect(0, 0, 0, 0);
		Paint paint = new Paint();		
		String szTemp;
		String[] tokens;
		setPaint(paint, style, size);
						
		mTextBMP.eraseColor(Color.BLACK);
		lEnd = szTextBuf.length();
		
		tokens = szTextBuf.split("\\n");
		for (int i = 0; i < tokens.length; i++) {
			lCur = 0;
			lEnd = tokens[i].length();
			while(lCur < lEnd) {
				le = 0.0f;
				nNum = wordbreak(paint, tokens[i], lCur, lEnd, width, bounds, align);
				if (0 == nNum) {
					break;
				}
								
				szTemp = tokens[i].substring(lCur, lCur + nNum);
				// The next line would not fit: shorten this one and end it with "..."
				if((((bounds.bottom - bounds.top) * 2) + nHeight > height) && (lCur + nNum < lEnd)) {
					realwidth = new float[1];
					// fwidth is the full line's width; characters are dropped from its end one at
					// a time, with "..." appended, until the result is no wider or is only "...".
					paint.breakText(szTemp, 0, szTemp.length(), true, width * 2, realwidth);
					fwidth = realwidth[0];
					int j = 1;
					String szTemp1;
					do{
						szTemp1 = szTemp.substring(0, szTemp.length() - j);
						szTemp1 = szTemp1.concat("...");
						paint.breakText(szTemp1, 0, szTemp1.length(), true, width * 2, realwidth);
						fwidth1 = realwidth[0];
						j++;
					}while(fwidth1 > fwidth &&  szTemp1.length() > 3);
					szTemp = szTemp1;
				}
				
				// The bits are tested in order, so center beats right, which beats left; le stays
				// 0 when none is set.
				if (1 == (format & 1)) {//LEFT
					le = left;						
				}
				if (2 == (format & 2)) {//RIGHT					
					le = left + (width - paint.measureText(szTemp));
				}
				if (4 == (format & 4)) {//CENTER
					le = left + ((width - paint.measureText(szTemp)) / 2);
				}
										
				if (8 == (format & 8)) {//TOP
					tp = top;
				}
				// Each line is drawn nHeight below tp. Bottom-aligned lines are drawn down from top
				// and moved as one block once all are drawn.
				if (16 == (format & 0x10)) {//BOTTOM
					tp = top;						
				}
				if (32 == (format & 0x20)) {//VERTICAL CENTER
					// tp is not reset per line, so with no vertical bit it keeps 0. Centering uses
					// the current line's height and integer division.
					tp = top + (height - (bounds.bottom - bounds.top)) / 2;
				}
								
				if (bounds.left < 0 && ((align & 0x40) != 0)) {
					String strTempA = "A";
					String strTempB = " ";
			    	String strTempC= strTempA.concat(strTempB);
			    	strTempC = strTempC.concat(szTemp);
			    	strTempC = strTempC.concat(strTempA);
			    	realwidth = new float[1];
			        // fBwidth is the width of the leading space, found as the width of the space
			        // plus the line's start minus that start alone; for a one-character line it is
			        // the space alone.
			        paint.breakText(strTempC, 1, nNum + 1, true, width * 2, realwidth);
			        fBwidth = realwidth[0];
			        if(nNum > 1){
			        	paint.breakText(strTempC, 2, nNum + 1, true, width * 2, realwidth);
			        	fBwidth = fBwidth - realwidth[0];
			        }
					le -= fBwidth;
					
					// Prefixing a space and moving le left by its width keeps the text in place.
					// When the space is wider than the overhang, le also moves right by the
					// overhang, so the leftmost ink starts at the aligned position.
					if((bounds.left + fBwidth) > 0)
						le -= bounds.left;
					szTemp = strTempB.concat(szTemp);
				}				
					
				// The baseline sits -bounds.top below the line top, so the glyph bounds start at
				// tp + nHeight.
				mCanvas.drawText(szTemp, 0, szTemp.length(), le, -bounds.top + tp + nHeight, paint);
				nWidth = Math.max(bounds.right - bounds.left, nWidth);
				nHeight += bounds.bottom - bounds.top;
				lCur += nNum;
				// This exits only the current token; the next token still draws its first line
				// before any height check.
				if((nHeight + (bounds.bottom - bounds.top)) > height){
					break;
				}
			}
		}
		if (16 == (format & 0x10)) {//BOTTOM: the last line ends at top + height
			// A copy is taken because the bitmap is erased before the lines are redrawn, shifted
			// down by height - nHeight.
			Bitmap lines = mTextBMP.copy(mTextBMP.getConfig(), false);
			mTextBMP.eraseColor(Color.BLACK);
			mCanvas.drawBitmap(lines, 0, height - nHeight, null);
			lines.recycle();
		}
						
		// Copies only the top-left width by height area; the returned size is this requested area,
		// not the measured text size.
		mTextBMP.getPixels(mTextBuf, 0, mBufferWidth, 0, 0, width, height);
		
		int[] pixelsSize = new int[2];
		pixelsSize[0] = width;
		pixelsSize[1] = height;
		
		return pixelsSize;
    }
    
    /**
     * Same line count as getTextRect, returned as {width, height} without the two leading zeros.
     */
    public int[] getTextPixelsSize(String szTextBuf, int left, int top, int width, int height,
			int size, int color, int align, float scale, int style){
    	int nWidth = 0, nHeight = 0;
    	int nLineCount = 0;
    	int nOneLineHeight = 0, nOneLineWidth = 0;
    	int nNum;
    	int lCur, lEnd;
    	Rect bounds = new Rect(0, 0, 0, 0);
		Paint paint = new Paint();		
		String[] tokens;
		setPaint(paint, style, size);
		
		if (width == 0)
			nWidth= mTextBMP.getWidth();
		else
			nWidth = width;
		lEnd = szTextBuf.length();
		
		tokens = szTextBuf.split("\\n");
		for (int i = 0; i < tokens.length; i++) {
			lEnd = tokens[i].length();
			lCur = 0;
			while(lCur < lEnd) {
				nLineCount++;
				
				nNum = wordbreak(paint, tokens[i], lCur, lEnd, nWidth, bounds, align);
				if (0 == nNum) {
					break;
				}
								
				nOneLineHeight = Math.max(bounds.bottom - bounds.top, nOneLineHeight);
				nOneLineWidth = Math.max(bounds.right - bounds.left, nOneLineWidth);
				
				lCur += nNum;
				nHeight += bounds.bottom - bounds.top;
			}
		}
		
		int[] pixelsSize = new int[2];
		pixelsSize[0] = (1 == nLineCount) ? (nOneLineWidth + 32) : (nWidth * nLineCount);
		pixelsSize[1] = nOneLineHeight;
		
		return pixelsSize;
    }
    
    public int[] getTextBuf() {
        return mTextBuf;   
    }
    
    public int[] getTextBufWH() {
        int[] widthheight = new int[2];
        widthheight[0] = mBufferWidth;
        widthheight[1] = mBufferHeight;
        return widthheight;   
    }
    
    private void setPaint(Paint paint, int style, int size){
    	setPaintStyle(paint ,style);
    	setPaintEffect(paint, style);
    	setPaintAttribute(paint, size);
    }
    
    private void setPaintStyle(Paint paint, int style){
    	// Style bits are 1 italic, 2 underline and 4 bold. 5 is tested first because a test for 4
    	// alone would also match bold italic.
    	if (5 == (style & 5)) {//BOLD ITALIC
			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC));
		}
		else if (4 == (style & 4)) {//BOLD
			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
		}
		else if (1 == (style & 1)) {//ITALIC
			paint.setTypeface(Typeface.create(Typeface.SERIF, Typeface.ITALIC));
		}
		else {//NORMAL
			paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
		}
    }
    
    private void setPaintEffect(Paint paint, int style){
    	paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		if(2 == (style & 2)){//UNDERLINE
			
			paint.setUnderlineText(true);
		}
    }
    
    private void setPaintAttribute(Paint paint, int size){
    	// SRC mode writes the drawn pixels over the canvas instead of blending. Text is always
    	// white, whatever color drawTextToBuf receives.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
    	paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size);
    }

}
