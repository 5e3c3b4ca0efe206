/*
 * Drives the suggestion flow under Robolectric against the local stub server. A category button on
 * ComentariosSugerenciasActivity starts the form, and the helpers fill its five fields in screen
 * order, click send and wait for the background tasks. The assertions then read what was stored as
 * numbered files under stubs/data/quejas and fotos. Each test starts from the tree category opened
 * in openForm, whose category id is 3. The tests cover field validation order, the added location,
 * the camera photo, a successful post, a refused or offline send and an unreachable server.
 */
package smart.sanborja.com.sanborjasmart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.MyAsyncTaskSendComent;
import utils.MyAsyncTaskSendImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComentariosSugerenciasTest {
    /**
     * Field ids in the order fill assigns values and in which the form reports missing ones; fill
     * sets only the first values.length of them and leaves the rest untouched.
     */
    static final int[] FIELDS = {R.id.txtNombres, R.id.txtApellidos, R.id.txtDni, R.id.txtTelefono, R.id.txtComentarios};
    ComentariosSugerenciasActivity categories;
    ComentariosSugerenciasFormActivity form;

    @Before
    public void openForm() throws Exception {
        // The stub server must answer before any activity is built, because the form's send path
        // posts to it.
        Stub.ensureRunning();
        categories = Robolectric.buildActivity(ComentariosSugerenciasActivity.class).setup().get();
        // Opening the tree category fixes the form's category id at 3, which the full-send test
        // expects as vIdTipoCom.
        form = openCategory(R.id.buttonSuggestTree);
    }

    private ComentariosSugerenciasFormActivity openCategory(int button) {
        categories.findViewById(button).performClick();
        // The click only records the started intent, so the form is built from that intent here to
        // receive whatever the category button put into it.
        Intent intent = shadowOf(categories).getNextStartedActivity();
        return Robolectric.buildActivity(ComentariosSugerenciasFormActivity.class, intent).setup().get();
    }

    private void fill(String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    private void send() throws Exception {
        form.findViewById(R.id.buttonEnviarSugerencia).performClick();
        // A second round is needed because work started from the first round's results, such as
        // the photo upload under the id just returned, is only queued at that point.
        Stub.finishTasks();
        Stub.finishTasks();
    }

    private static int storedCount() {
        String[] stored = new File(Stub.DATA, "quejas").list();
        // list returns null while the folder does not exist yet, which counts as zero stored
        // complaints.
        return stored == null ? 0 : stored.length;
    }

    private static JSONObject lastStored() throws Exception {
        // The newest complaint is the file numbered by the current count; for example, after three
        // stored posts this reads quejas/3.json.
        return new JSONObject(new String(Files.readAllBytes(new File(Stub.DATA, "quejas/" + storedCount() + ".json").toPath()), "UTF-8"));
    }

    private Drawable photoButtonIcon() {
        // Index 1 of getCompoundDrawables is the top drawable, which holds either the camera icon
        // or the attached photo.
        return ((Button) form.findViewById(R.id.buttonAdjuntarFoto)).getCompoundDrawables()[1];
    }

    private Bitmap takePhoto() {
        form.findViewById(R.id.buttonAdjuntarFoto).performClick();
        // The camera is never really started: the test checks the intent's action and request
        // code, then answers with a 20 by 10 red bitmap under the "data" extra.
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(ComentariosSugerenciasFormActivity.REQUEST_IMAGE_CAPTURE, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return photo;
    }

    @Test
    public void eachCategoryOpensTheFormWithItsTitleAndIcon() {
        int[] buttons = {R.id.buttonSuggestClear, R.id.buttonSuggestSemaphore, R.id.buttonSuggestTree, R.id.buttonSuggestRoad,
                R.id.buttonSuggestWhistle, R.id.buttonSuggestPost, R.id.buttonSuggestCar, R.id.buttonSuggestOther};
        // Button i must open category id i + 1, so buttonSuggestClear maps to 1 and
        // buttonSuggestOther to 8; the form's title repeats that button's text and carries a top
        // icon.
        for (int i = 0; i < buttons.length; i++) {
            ComentariosSugerenciasFormActivity opened = openCategory(buttons[i]);
            Button title = (Button) opened.findViewById(R.id.buttonSuggestTitle);
            assertEquals(((Button) categories.findViewById(buttons[i])).getText().toString(), title.getText().toString());
            assertNotNull(title.getCompoundDrawables()[1]);
            assertEquals(String.valueOf(i + 1), opened.idSuggestion);
        }
    }

    @Test
    public void emptyFieldsAreReportedInOrderAndNothingIsSent() throws Exception {
        String[] toasts = {"Falta ingresar su nombre.", "Falta ingresar su apellido.", "Falta ingresar su dni.",
                "Falta ingresar su teléfono.", "Falta ingresar su comentario."};
        String[] values = {"Ana", "Quispe", "12345678", "987654321"};
        int before = storedCount();
        // Round filled sets only the first filled fields, so for example filled = 2 sets name and
        // surname and the dni message is expected; the five rounds step through every message in
        // order.
        for (int filled = 0; filled < toasts.length; filled++) {
            fill(Arrays.copyOf(values, filled));
            send();
            assertEquals(toasts[filled], ShadowToast.getTextOfLatestToast());
        }
        // No round may store a complaint or show the success dialog.
        assertEquals(before, storedCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void addedLocationIsSent() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-12.09);
        location.setLongitude(-77.0);
        // The last known GPS fix is set before the location button is clicked, since the location
        // is read at the moment of the click.
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        form.findViewById(R.id.buttonAgregarUbicacion).performClick();
        fill("Ana", "Quispe", "12345678", "987654321", "Poste caído");
        send();
        // Coordinates are stored as the text of the doubles, so a longitude of -77 arrives as
        // "-77.0".
        assertEquals("-12.09", lastStored().getString("vCordx"));
        assertEquals("-77.0", lastStored().getString("vCordy"));
    }

    @Test
    public void cameraPhotoShowsOnTheButton() {
        Bitmap photo = takePhoto();
        assertSame(photo, ((BitmapDrawable) photoButtonIcon()).getBitmap());
        assertNotNull(form.image64);
    }

    @Test
    public void sendPostsAllValuesAndEmptiesTheComment() throws Exception {
        fill("Ana", "Quispe", "12345678", "987654321", "Árbol caído");
        send();
        JSONObject stored = lastStored();
        String[] names = {"vNombres", "vApellidos", "vDni", "vTelefono", "vQueja", "vCordx", "vCordy", "vIdTipoCom"};
        // With no location added, both coordinates are sent as 0.0, and the tree category is sent
        // as 3.
        String[] sent = {"Ana", "Quispe", "12345678", "987654321", "Árbol caído", "0.0", "0.0", "3"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], sent[i], stored.getString(names[i]));
        }
        // After a successful post, the comment field is emptied and the success dialog shows the
        // confirmation text.
        assertEquals("", ((EditText) form.findViewById(R.id.txtComentarios)).getText().toString());
        assertEquals("Su comentario fue enviado correctamente.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void refusedOrOfflineSendIsReported() throws Exception {
        // A name made only of spaces gets past the missing-field checks, so the send goes through
        // and is refused, which shows the error toast rather than a "Falta" message.
        fill("   ", "Quispe", "12345678", "987654321", "Árbol caído");
        send();
        assertEquals("Error al ingresar su consulta.", ShadowToast.getTextOfLatestToast());

        // With no active network, send shows the no-connection dialog instead of posting.
        shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No hay conexión a internet, verifique su equipo y vuelva a intentarlo.",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void photoIsUploadedUnderTheReturnedIdAndCameraIconReturns() throws Exception {
        Bitmap photo = takePhoto();
        fill("Ana", "Quispe", "12345678", "987654321", "Semáforo apagado");
        send();
        // The photo is stored under the number of the complaint just posted, and its first two
        // bytes must be the JPEG start marker FF D8.
        File stored = new File(Stub.DATA, "fotos/" + storedCount() + ".jpg");
        byte[] jpeg = Files.readAllBytes(stored.toPath());
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        Drawable icon = photoButtonIcon();
        // After the upload, the button goes back to the camera drawable, checked by intrinsic
        // width and by no longer holding the photo bitmap.
        assertEquals(form.getResources().getDrawable(R.drawable.camera).getIntrinsicWidth(), icon.getIntrinsicWidth());
        assertNotSame(photo, ((BitmapDrawable) icon).getBitmap());

        // The second complaint has no photo attached, so no image file may appear under its
        // number.
        fill("Ana", "Quispe", "12345678", "987654321", "Otro semáforo apagado");
        send();
        assertFalse(new File(Stub.DATA, "fotos/" + storedCount() + ".jpg").exists());
    }

    @Test
    public void unreachableServerShowsConnectionErrorOnSendAndUpload() throws Exception {
        // Port 1 on localhost refuses connections, so both tasks fail; each must show one toast,
        // and the form must stay open.
        new MyAsyncTaskSendComent(form, form).execute("http://localhost:1/", "Ana", "Quispe", "12345678", "987654321", "Poste caído", "0", "0", "3");
        new MyAsyncTaskSendImage(form, form).execute("http://localhost:1/", "1", "AAAA");
        Stub.finishTasks();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Error de conexión.", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
