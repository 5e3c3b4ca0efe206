/*
 * Takes a citizen's name, surname, ID number, phone and comment for one category and posts them,
 * with coordinates and the category number, through an asynchronous task. Submission is refused
 * with a toast until all five fields are filled, and nothing is sent while offline. The location
 * button is handled by gpsTracker and the photo button by takeImage. A captured photo is held as
 * base64 in image64 and is uploaded only after the server accepts the comment and returns its id.
 * onDownloadFinishedImage then restores the camera icon and clears the photo.
 */
package smart.sanborja.com.sanborjasmart;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AlertDialogManager;
import utils.GPSTracker;
import utils.MyAsyncTaskSendComent;
import utils.MyAsyncTaskSendImage;
import utils.MyCallbackInterface;
import utils.MyCallbackinterfaceImage;
import utils.TakeImage;
import utils.Utilities;

/**
 * Clase ComentariosSugerenciasFormActivity que me permite escribir el formulario
 * con la informacion necesaria para el comentario o sugerencia
 */
public class ComentariosSugerenciasFormActivity extends Activity implements MyCallbackInterface, MyCallbackinterfaceImage {
    AlertDialogManager alert = new AlertDialogManager();
    GPSTracker gpsTracker;
    TakeImage takeImage;
    /**
     * Both start as "0" in the constructor and are overwritten from gpsTracker at each send. If no
     * location has been added, gpsTracker decides what is sent.
     */
    String lat;
    String lon;
    /**
     * This is the category number from the extras, kept as text because every value passed to the
     * send task is a String.
     */
    String idSuggestion;
    Bitmap bitmap;
    /**
     * A non-null value means a photo is waiting to be uploaded with the next accepted comment. It
     * is set in onActivityResult and cleared in onDownloadFinishedImage.
     */
    String image64;
    /**
     * onActivityResult handles only results carrying this request code.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    Utilities utilities;

    /**
     * Both helpers receive this activity before onCreate runs, so they already exist when onCreate
     * attaches them as click listeners.
     */
    public ComentariosSugerenciasFormActivity() {
        this.gpsTracker = new GPSTracker(this);
        this.takeImage = new TakeImage(this);
        this.lat = "0";
        this.lon = "0";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios_sugerencias_form);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so a missing category would be sent as "0".
        this.idSuggestion = String.valueOf(bundle.getInt("idSuggestion"));
        int drawable = bundle.getInt("drawable");
        Drawable top = getResources().getDrawable(drawable);
        String textTitle = bundle.getString("text");
        Button buttonSuggestTitle = (Button) findViewById(R.id.buttonSuggestTitle);
        buttonSuggestTitle.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        buttonSuggestTitle.setText(textTitle);
        Button buttonAgregarUbicacion = (Button) findViewById(R.id.buttonAgregarUbicacion);
        buttonAgregarUbicacion.setOnClickListener(gpsTracker);
        Button buttonAdjuntarFoto = (Button) findViewById(R.id.buttonAdjuntarFoto);
        buttonAdjuntarFoto.setOnClickListener(takeImage);
        Button buttonEnviarSugerencia = (Button) findViewById(R.id.buttonEnviarSugerencia);
        this.utilities = new Utilities(getApplicationContext());
        // The endpoint is built once from the configured server base and captured by the submit
        // listener.
        final String url = utilities.getServer() + "appcomunidad/quejas/insertarqueja";
        final EditText txtNombres = (EditText) findViewById(R.id.txtNombres);
        final EditText txtApellidos = (EditText) findViewById(R.id.txtApellidos);
        final EditText txtDni = (EditText) findViewById(R.id.txtDni);
        final EditText txtTelefono = (EditText) findViewById(R.id.txtTelefono);
        final EditText txtComentarios = (EditText) findViewById(R.id.txtComentarios);
        buttonEnviarSugerencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first empty field is reported. Text made
                // only of spaces is not "" and therefore passes.
                if (txtNombres.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Falta ingresar su nombre.", Toast.LENGTH_SHORT).show();
                } else if (txtApellidos.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Falta ingresar su apellido.", Toast.LENGTH_SHORT).show();
                } else if (txtDni.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Falta ingresar su dni.", Toast.LENGTH_SHORT).show();
                } else if (txtTelefono.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Falta ingresar su teléfono.", Toast.LENGTH_SHORT).show();
                } else if (txtComentarios.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), "Falta ingresar su comentario.", Toast.LENGTH_SHORT).show();
                } else {
                    if (utilities.isOnline()) {
                        // Coordinates are read at send time, so a location added after the form
                        // was opened is the one that gets sent.
                        lat = String.valueOf(gpsTracker.getLatitude());
                        lon = String.valueOf(gpsTracker.getLongitude());
                        MyAsyncTaskSendComent SendComent = new MyAsyncTaskSendComent(ComentariosSugerenciasFormActivity.this, ComentariosSugerenciasFormActivity.this);
                        // The array is positional: url, names, surnames, ID number, phone,
                        // comment, lat, lon, then category. This activity is passed both as
                        // context and as the callback, so the reply arrives in onDownloadFinished.
                        SendComent.execute(new String[]{url, txtNombres.getText().toString(),
                                txtApellidos.getText().toString(), txtDni.getText().toString(),
                                txtTelefono.getText().toString(), txtComentarios.getText().toString(), lat, lon, idSuggestion});
                    } else {
                        alert.showAlertDialog(ComentariosSugerenciasFormActivity.this, "Aviso",
                                "No hay conexión a internet, verifique su equipo y vuelva a intentarlo.", false);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or any other request code is ignored, so an earlier photo stays
        // attached.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            bitmap = takeImage.onActivityResult(requestCode, resultCode, data);
            // The photo is encoded now, so the later upload only needs the string and not the
            // bitmap.
            image64 = TakeImage.encodeTobase64(bitmap);
            Button buttonAdjuntarFoto = (Button) findViewById(R.id.buttonAdjuntarFoto);
            Drawable d = new BitmapDrawable(getResources(), bitmap);
            // The photo replaces the camera icon as a visible sign that a photo is attached.
            // onDownloadFinishedImage puts the icon back.
            buttonAdjuntarFoto.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        }
    }

    /**
     * Expects a JSON object whose "error" is 0 on success and whose "id" names the new record. The
     * photo is uploaded only after the comment exists, keyed by that id. An unparseable reply is
     * reported like a refused one.
     */
    @Override
    public void onDownloadFinished(String result) {
        try {
            JSONObject objResult = new JSONObject(result);
            if (objResult.getInt("error") == 0) {
                // Only the comment is cleared. Name, surname, ID number and phone stay filled for
                // the next submission.
                EditText txtComentarios = (EditText) findViewById(R.id.txtComentarios);
                txtComentarios.setText("");
                alert.showAlertDialog(this, "Aviso", "Su comentario fue enviado correctamente.", false);
                // Without a photo, the flow ends here and onDownloadFinishedImage is never called.
                if (image64 != null) {
                    final String url = utilities.getServer() + "fotos/quejas-app/fotos.php";
                    MyAsyncTaskSendImage SendImage = new MyAsyncTaskSendImage(this, this);
                    // The upload arguments are url, the new record's id and the base64 photo. If
                    // "id" is missing, getInt throws and the catch shows the error toast, even
                    // though the success dialog has already been shown.
                    SendImage.execute(new String[]{url, String.valueOf(objResult.getInt("id")), image64});
                }
            } else {
                Toast.makeText(getApplicationContext(), "Error al ingresar su consulta.", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Error al ingresar su consulta.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Restores the camera icon whatever the server answered, and drops the sent photo so that a
     * later comment does not upload it again. The reply text is not inspected.
     */
    @Override
    public void onDownloadFinishedImage(String result) {
        Drawable top = getResources().getDrawable(R.drawable.camera);
        Button buttonAdjuntarFoto = (Button) findViewById(R.id.buttonAdjuntarFoto);
        buttonAdjuntarFoto.setCompoundDrawablesWithIntrinsicBounds(null, top, null, null);
        image64 = null;
    }
}
