/*
 * Runs a native callback from one shared Runnable posted to this handler. Each set call stores the
 * callback values, cancels any pending run and posts a new one after the given milliseconds.
 */
package com.arcsoft.videoeditor;

import android.os.Handler;

public abstract class MPTimer extends Handler 
{
	private int m_pfnTimerProc;
	private int m_pUserData;
	private int m_dwTimeElapsed;
	private boolean m_bRepeat;
		
	public int TimerSet(int dwTimeElapsed, int pfnTimerProc, int pUserData) {	
		m_dwTimeElapsed = dwTimeElapsed;
		m_pUserData = pUserData;
		m_pfnTimerProc = pfnTimerProc;
		m_bRepeat = false;
		
		removeCallbacks(mUpdateTimeTask);
		postDelayed(mUpdateTimeTask, m_dwTimeElapsed);
		
		return 0;
	}
	
	public int TimerSetEx(int dwTimeElapsed, boolean bRepeat, int pfnTimerProc, int pUserData){
		m_dwTimeElapsed = dwTimeElapsed;
		m_pUserData = pUserData;
		m_pfnTimerProc = pfnTimerProc;
		m_bRepeat = bRepeat;
		
		removeCallbacks(mUpdateTimeTask);
		postDelayed(mUpdateTimeTask, m_dwTimeElapsed);
		
		return 0;
	}
	
	public int TimerCancel() {
		// Also stops a repeating timer cancelled from its own callback from queuing itself again.
		m_bRepeat = false;
		removeCallbacks(mUpdateTimeTask);
		
		return 0;
	}
		
	public native void TimerCallback(int pfnTimerProc, int pUserData);
	
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			TimerCallback( m_pfnTimerProc, m_pUserData );	
		
			// A repeating timer reposts only after the callback returns, so each interval is
			// measured from the callback's end.
			if( m_bRepeat )
				postDelayed(mUpdateTimeTask, m_dwTimeElapsed);			
		}
	};
}
