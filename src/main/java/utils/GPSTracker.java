package utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.Toast;

/**
 * Takes the device's last known location (GPS, then network) when its button is clicked. Built
 * before the activity has a context, so no system service is touched until then.
 */
public class GPSTracker implements View.OnClickListener {
	Context mContext;
	Location location;

	public GPSTracker(Context context) {
		this.mContext = context;
	}

	@Override
	public void onClick(View v) {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		// The GPS fix is preferred and the network fix is the fallback; either one may be null.
		location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null) {
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		// The toast tells the user whether a fix was found, since a missing fix is otherwise
		// silent.
		Toast.makeText(mContext, location != null ? "Ubicación agregada." : "Ubicación no disponible.", Toast.LENGTH_SHORT).show();
	}

	public double getLatitude() {
		// With no fix this returns 0, which the form then sends as "0.0".
		return location != null ? location.getLatitude() : 0;
	}

	public double getLongitude() {
		return location != null ? location.getLongitude() : 0;
	}
}
