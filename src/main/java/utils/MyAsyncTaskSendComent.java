/*
 * Posts a complaint form to a server on a worker thread while a blocking progress dialog is shown,
 * then passes the response body to a MyCallbackInterface. The caller calls execute with nine
 * strings: the URL, then eight field values in a fixed order. onPreExecute shows the dialog.
 * doInBackground returns the body on HTTP 200. onPostExecute delivers that body and closes the
 * dialog. Any failure shows an error toast and cancels the task, so the callback is not reached.
 */
package utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class MyAsyncTaskSendComent extends AsyncTask<String,Void,String> {
	final MyCallbackInterface callback;
	HttpResponse response;
	/**
	 * Each task owns its own client, and params is that client's parameter set, so the timeouts
	 * written into it apply to this task's execute call.
	 */
	private final HttpClient httpclient = new DefaultHttpClient();
	final HttpParams params = httpclient.getParams();
	
	 private ProgressDialog pd;
	 private Activity mContext = null;
	    
	 /**
	  * The timeouts are in milliseconds: 3000 to open a connection, and 30000 both for socket
	  * reads and for waiting on a pooled connection.
	  */
	 private static final int REGISTRATION_TIMEOUT = 3 * 1000;
	 private static final int WAIT_TIMEOUT = 30 * 1000;
	 
	public MyAsyncTaskSendComent(MyCallbackInterface callback,Activity context){
		this.callback = callback;
		this.mContext = context;
	}
	
	@Override
    protected void onPreExecute() {
		pd = new ProgressDialog(this.mContext);
		pd.setTitle("Procesando...");
		pd.setMessage("Un momento por favor.");
		pd.setCancelable(false);
		pd.setIndeterminate(true);
		pd.show();
      
    }
	
	@Override
	protected String doInBackground(String... dataSend) {
		
		try{
			// dataSend needs at least nine elements. With fewer, indexing throws
			// ArrayIndexOutOfBoundsException, which the last catch turns into the error toast.
			String URL = dataSend[0]; 
		 	
			String vNombres = dataSend[1];
		 	String vApellidos = dataSend[2];
		 	String vDni= dataSend[3];
		 	String vTelefono= dataSend[4];
		 	String vQueja= dataSend[5];
		 	String vCordx= dataSend[6];
		 	String vCordy= dataSend[7];
		 	String vIdTipoCom= dataSend[8];
		   
				HttpConnectionParams.setConnectionTimeout(params, REGISTRATION_TIMEOUT);
				HttpConnectionParams.setSoTimeout(params, WAIT_TIMEOUT);
				ConnManagerParams.setTimeout(params, WAIT_TIMEOUT);
				
            	HttpPost httpPost = new HttpPost(URL);

				
	            // Add your data
	            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
	            nameValuePairs.add(new BasicNameValuePair("vNombres", vNombres));
	            nameValuePairs.add(new BasicNameValuePair("vApellidos", vApellidos));
	            nameValuePairs.add(new BasicNameValuePair("vDni", vDni));
	            nameValuePairs.add(new BasicNameValuePair("vTelefono", vTelefono));
	            nameValuePairs.add(new BasicNameValuePair("vQueja", vQueja));
	            nameValuePairs.add(new BasicNameValuePair("vCordx", vCordx));
	            nameValuePairs.add(new BasicNameValuePair("vCordy", vCordy));
	            nameValuePairs.add(new BasicNameValuePair("vIdTipoCom", vIdTipoCom));
	         
	            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	          
	          
	            response = httpclient.execute(httpPost);
	            StatusLine statusLine = response.getStatusLine();
			    // Only 200 counts as success. Any other code, for example 404, logs the reason
			    // phrase and closes the body stream, then throws, and the IOException catch
			    // handles it.
			    if(statusLine.getStatusCode() == HttpStatus.SC_OK){
			        return EntityUtils.toString(response.getEntity());
			    } else{
			        //Closes the connection.
			        Log.w("HTTP1:", statusLine.getReasonPhrase());
			        response.getEntity().getContent().close();
			        throw new IOException(statusLine.getReasonPhrase());
			    }
			    
			    

	        }  catch (ClientProtocolException e) {
	        	Log.w("HTTP2:", e);
	        	pd.dismiss();
	        	
	        	// A toast has to be shown on the UI thread, so this worker thread posts it through
	        	// the activity.
	        	this.mContext.runOnUiThread(() -> Toast.makeText(this.mContext, "Error de conexión.", Toast.LENGTH_SHORT).show());
				// After cancel, AsyncTask runs onCancelled instead of onPostExecute, so the null
				// returned below never reaches the callback.
				this.cancel(true);
	        } catch (IOException e) {
	        	Log.w("HTTP3:", e);
	        	pd.dismiss();
	        	
	        	this.mContext.runOnUiThread(() -> Toast.makeText(this.mContext, "Error de conexión.", Toast.LENGTH_SHORT).show());
				this.cancel(true);
	        }catch(Exception e){
	        	Log.w("HTTP4:", e);
	        	pd.dismiss();
	        	
	        	this.mContext.runOnUiThread(() -> Toast.makeText(this.mContext, "Error de conexión.", Toast.LENGTH_SHORT).show());
				this.cancel(true);
	        }
			
	
			return null;

	}
	
	 @Override
	 protected void onCancelled() {
	 }
	
	@Override
	protected void onPostExecute(String result) {
		// pd is assigned in onPreExecute. The callback runs before the dialog is dismissed.
		if(pd!=null){
			callback.onDownloadFinished(result);
			pd.dismiss();
		}
	}
}
