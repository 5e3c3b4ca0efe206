package utils;

import android.app.Activity;

/**
 * Posts to the events URL as MyAsyncTaskWeater does and hands the body on to onDownloadFinished.
 */
public class MyAsyncTaskActividades extends MyAsyncTaskWeater {

	public MyAsyncTaskActividades(MyCallbackInterface callback, Activity context) {
		// The method reference adapts the callback to the type the parent's constructor takes.
		super(callback::onDownloadFinished, context);
	}
}
