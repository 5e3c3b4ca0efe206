/*
 * Receives the reply text from MyAsyncTaskWeater when its request succeeds.
 */
package utils;

public interface MyCallbackInterfaceWeater {
	void onDownloadFinishedWeater(String result);
}
