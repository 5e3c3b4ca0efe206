/*
 * Receives the reply body after MyAsyncTaskSendComent gets HTTP 200.
 */
package utils;

public interface MyCallbackInterface {
	void onDownloadFinished(String result);
}
