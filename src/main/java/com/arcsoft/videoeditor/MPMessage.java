/*
 * Routes Android messages to one abstract callback: PostMessage queues the code, two ints and an
 * object to this handler, and handleMessage unpacks them into HandleMessage on the handler's
 * thread.
 */
package com.arcsoft.videoeditor;

import android.os.Handler;
import android.os.Message;

public abstract class MPMessage extends Handler {

	abstract public void HandleMessage(Handler handler, int Msg, int wParam, int lParam, Object obj);
	
	public int PostMessage( int Msg, int wParam, int lParam, Object obj ){
		Message msg = Message.obtain(this, Msg, wParam, lParam, obj);	
		msg.sendToTarget();
		return 1;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		HandleMessage(this, msg.what, msg.arg1, msg.arg2, msg.obj);
	}
	
	/**
	 * Removes every code in the inclusive range, and nothing when msgStart exceeds msgEnd.
	 */
	public int RemoveMessage( int msgStart, int msgEnd ){
		for( int i = msgStart; i <= msgEnd; i ++ )
			removeMessages(i);
		return 1;
	}
}
