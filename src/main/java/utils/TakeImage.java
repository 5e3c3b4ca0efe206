package utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Opens the camera when its button is clicked; the activity hands the result back to
 * onActivityResult.
 */
public class TakeImage implements View.OnClickListener {
	/**
	 * The activity's onActivityResult must match requestCode against this value.
	 */
	static final int REQUEST_IMAGE_CAPTURE = 1;
	Activity mActivity;

	public TakeImage(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
	}

	/**
	 * Returns the thumbnail the camera put in the result's extras under "data".
	 */
	public Bitmap onActivityResult(int requestCode, int resultCode, Intent data) {
		// Neither requestCode nor resultCode is checked here, and a null data or extras throws
		// NullPointerException.
		return (Bitmap) data.getExtras().get("data");
	}

	public static String encodeTobase64(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 gives the largest JPEG, and Base64.DEFAULT breaks the output into lines of
		// 76 characters.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
	}
}
