/*
 * Supplies the fixed server base address and checks connectivity through the stored Context.
 * isOnline returns true only when an active network exists and is connected or connecting, and a
 * null active network means offline.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utilities {
	
	private static final String SERVER = "http://piap.example/";
	
	Context _context;
	
	public Utilities(Context context){
		this._context = context;
	}
	
	
	
	public String getServer(){
		return SERVER;
	}
	
	
	public boolean isOnline() {
		ConnectivityManager cm =
				
				(ConnectivityManager) this._context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
	
     NetworkInfo netInfo = cm.getActiveNetworkInfo();

     if (netInfo != null && netInfo.isConnectedOrConnecting()) {
         return true;
     }
     
     return false;
	}
}
