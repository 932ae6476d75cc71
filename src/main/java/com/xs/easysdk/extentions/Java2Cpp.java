/*
 * Forwards eight string arguments from Java to a native method, posting each call onto a Handler
 * so the native code runs on that handler's thread instead of the caller's. init supplies the
 * handler. If none was set, the first notification creates one bound to the calling thread's
 * Looper. An exception from the native call is logged and swallowed.
 */
package com.xs.easysdk.extentions;

import android.os.Handler;
import android.util.Log;

public class Java2Cpp {
	private static final String TAG = "EasySdk-Java2Cpp";
	private static Handler s_handler = null;
	
	public static void init( Handler handler )
	{
		s_handler = handler;
	}

	public static void onEasySdkNotify(final String moduleName,final String version, final String  arg2, final String  arg3
									  ,final String  arg4, final String  arg5, final String  arg6, final String  arg7)
	{
		if( s_handler == null )
		{
			// Created on the calling thread, so that thread needs a Looper; later notifications
			// reuse this handler.
			s_handler = new Handler();
		}
		s_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				Log.d(TAG, "onEasySdkNotify:"+moduleName+"|"+version+"|"+arg2+"|"+arg3+"|"+arg4+"|"+arg5+"|"+arg6+"|"+arg7);
		    	try
		    	{
					onEasySdkNotifyNative( moduleName, version, arg2, arg3, arg4, arg5,arg6,arg7);
		    	}
		    	catch(Exception e)
		    	{
					Log.e( TAG, "onEasySdkNotify_native error");
		    		e.printStackTrace();
		    	}
			}
		});
	}

	public static native void onEasySdkNotifyNative(final String moduleName,final String version, final String  arg2, final String  arg3
			,final String  arg4, final String  arg5, final String  arg6, final String  arg7);
}
