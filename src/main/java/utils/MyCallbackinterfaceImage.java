/*
 * Receives the server reply after MyAsyncTaskSendImage posts successfully.
 */
package utils;

public interface MyCallbackinterfaceImage {
	void onDownloadFinishedImage(String result);
}
