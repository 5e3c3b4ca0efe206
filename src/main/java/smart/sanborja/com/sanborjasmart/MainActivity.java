/*
 * Builds the main menu and loads the startup data. Most buttons either start another screen of
 * this app, open a web page, open the dialer or launch a companion app, with the store page as the
 * fallback. When online, onCreate starts two independent asynchronous requests: the events list,
 * which fills the news pager through onDownloadFinished, and the current weather, which fills the
 * temperature label through onDownloadFinishedWeater. Events are kept in three parallel lists,
 * filled in step from one JSON array and handed together to ViewPagerAdapter. Back is consumed, so
 * the user cannot leave this screen with the Back key.
 */
package smart.sanborja.com.sanborjasmart;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.AlertDialogManager;
import utils.MyAsyncTaskActividades;
import utils.MyCallbackInterface;
import utils.MyCallbackInterfaceWeater;
import utils.MyAsyncTaskWeater;
import utils.Utilities;
import utils.ViewPagerAdapter;

/**
 * Clase MainActivity que me muestra el principal menu
 */
public class MainActivity extends Activity implements View.OnClickListener, MyCallbackInterface, MyCallbackInterfaceWeater {
    /**
     * getImage appends an icon code and ".png" to this base: code c becomes IMG_URL + c + ".png".
     */
    private static String IMG_URL = "http://openweathermap.org/img/w/";
    /**
     * Current weather of the same service. Its reply has main.temp in Kelvin.
     */
    private static String WEATHER_URL = "http://api.openweathermap.org/data/2.5/weather?q=Lima,pe";
    ViewPager viewPager;
    PagerAdapter adapter;
    Utilities utilities;
    /**
     * Entry i of fecha, hora and actividad comes from the same JSON object. These lists are only
     * appended to and never cleared.
     */
    ArrayList<String> fecha = new ArrayList<>();
    ArrayList<String> hora = new ArrayList<>();
    ArrayList<String> actividad = new ArrayList<>();
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * clicks counts taps on the logo and res_div holds clicks % 4. Together they decide when the
     * credit toast appears.
     */
    int clicks = 0;
    int res_div = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Button buttonFacebook = (Button) findViewById(R.id.buttonFacebook);
        buttonFacebook.setOnClickListener(this);
        Button buttonTwitter = (Button) findViewById(R.id.buttonTwitter);
        buttonTwitter.setOnClickListener(this);
        Button buttonCallEmergency1 = (Button) findViewById(R.id.buttonCallEmergency1);
        buttonCallEmergency1.setOnClickListener(this);
        Button buttonCallEmergency2 = (Button) findViewById(R.id.buttonCallEmergency2);
        buttonCallEmergency2.setOnClickListener(this);
        Button btnOpenAppSos = (Button) findViewById(R.id.buttonOpenAppSos);
        btnOpenAppSos.setOnClickListener(this);
        Button buttonSuggestions = (Button) findViewById(R.id.buttonSuggestions);
        buttonSuggestions.setOnClickListener(this);
        Button buttonPlanodeFarmacias = (Button) findViewById(R.id.buttonPlanodeFarmacias);
        buttonPlanodeFarmacias.setOnClickListener(this);
        Button buttonTransito = (Button) findViewById(R.id.buttonTransito);
        buttonTransito.setOnClickListener(this);
        Button buttonCentrosHospitalarios = (Button) findViewById(R.id.buttonCentrosHospitalarios);
        buttonCentrosHospitalarios.setOnClickListener(this);
        Button buttonSanBorjaenBici = (Button) findViewById(R.id.buttonSanBorjaenBici);
        buttonSanBorjaenBici.setOnClickListener(this);
        Button buttonCentrosdeInteres = (Button) findViewById(R.id.buttonCentrosdeInteres);
        buttonCentrosdeInteres.setOnClickListener(this);
        Button buttonTramitesyTributos= (Button) findViewById(R.id.buttonTramitesyTributos);
        buttonTramitesyTributos.setOnClickListener(this);
        TextView textPolitics = (TextView) findViewById(R.id.textPolitics);
        textPolitics.setOnClickListener(this);
        this.utilities = new Utilities(getApplicationContext());
        // When offline, no request is made. The pager never receives an adapter and the weather
        // label keeps its layout text.
        if (utilities.isOnline()) {
            MyAsyncTaskActividades Actividades = new MyAsyncTaskActividades(this, this);
            Actividades.execute(new String[]{utilities.getServer() + "appcomunidad/eventos/listar"});
            // The two tasks run independently, so either callback may arrive first.
            new MyAsyncTaskWeater(this, this).execute(new String[]{WEATHER_URL});
        } else {
            alert.showAlertDialog(MainActivity.this, "Aviso",
                    "No hay conexión a internet, verifique su equipo y vuelva a intentarlo.", false);
        }

        ImageView btnTittle = (ImageView) findViewById(R.id.imageViewLogoIntro);
        btnTittle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks = clicks + 1;
                // The toast appears on every fourth tap. Taps 1 to 3 give 1, 2 and 3, tap 4 gives
                // 0 and shows it, and tap 8 shows it again.
                res_div = clicks % 4;
                if (res_div == 0) {
                    Toast.makeText(getApplicationContext(), "Dev by \r\ndeveloper@mail.example", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonFacebook:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecitypage" +
                        "?fref=ts")));
                break;
            case R.id.buttonTwitter:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleCityHall")));
                break;
            case R.id.buttonCallEmergency1:
            // Both emergency buttons share this case. ACTION_DIAL only opens the dialer with the
            // number filled in and places no call.
            case R.id.buttonCallEmergency2:
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:015550100"));
                startActivity(callIntent);
                break;
            case R.id.buttonOpenAppSos:
                final PackageManager packageManager = getPackageManager();
                try {
                    // getLaunchIntentForPackage returns null when the app is not installed.
                    // Turning that into NameNotFoundException lets the single catch below open the
                    // store page.
                    Intent i = packageManager.getLaunchIntentForPackage("com.sanborja.sos");
                    if (i == null) {
                        throw new PackageManager.NameNotFoundException();
                    }
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.sanborja.sos")));
                }
                break;
            case R.id.buttonSuggestions:
                Intent intentCS = new Intent(this, ComentariosSugerenciasActivity.class);
                startActivity(intentCS);
                break;
            case R.id.buttonTramitesyTributos:
                Intent intentTT = new Intent(this, TramitestributosActivity.class);
                startActivity(intentTT);
                break;
            case R.id.buttonPlanodeFarmacias:
                Intent intentF = new Intent(this, FarmaciasActivity.class);
                startActivity(intentF);
                break;
            case R.id.buttonCentrosHospitalarios:
                Intent intentCH = new Intent(this, CentrosHospitalariosActivity.class);
                startActivity(intentCH);
                break;
            case R.id.buttonCentrosdeInteres:
                Intent intentCI = new Intent(this,CentrodeinteresActivity.class);
                startActivity(intentCI);
                break;
            case R.id.buttonSanBorjaenBici:
                Intent intentSBB = new Intent(this, SanborjaenbiciActivity.class);
                startActivity(intentSBB);
                break;
            case R.id.buttonTransito:
                Intent intentT = new Intent(this,TransitoActivity.class);
                startActivity(intentT);
                break;
            case R.id.textPolitics:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.city.example/index.php/politicas-de-privacidad")));
                break;
        }
    }

    /**
     * Overriding without calling super means Back does not finish this activity, which stays as
     * the root screen.
     */
    @Override
    public void onBackPressed() {
        // DO NOTHING!
    }

    @Override
    public void onDownloadFinished(String result) {
        try {
            // Each element needs "fechaini", "horainicia" and "actividad". A parse error stops the
            // loop, and entries already added are kept.
            JSONArray aryResult = new JSONArray(result);
            for (int i = 0; i < aryResult.length(); i++) {
                JSONObject objResult = aryResult.getJSONObject(i);
                this.fecha.add(objResult.get("fechaini").toString());
                this.hora.add(objResult.get("horainicia").toString());
                this.actividad.add(objResult.get("actividad").toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is set even after a parse error, so the pager shows whatever was collected,
        // possibly nothing.
        viewPager = (ViewPager) findViewById(R.id.PagerNews);
        adapter = new ViewPagerAdapter(this, this.fecha, this.hora, this.actividad);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDownloadFinishedWeater(String result) {
        try {
            JSONObject objResult = new JSONObject(result);
            // "main" is parsed again from its string form to reach "temp".
            JSONObject objMain = new JSONObject(objResult.get("main").toString());
            TextView textViewWeather = (TextView) findViewById(R.id.textViewWeather);
            Double temp = objMain.getDouble("temp");
            // temperatura en Kelvin convertida a grados Celsius
            long round_temp = Math.round(temp - 273.15);
            textViewWeather.setText(round_temp + "°C");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one weather icon for the given code and returns its bytes, or null after any
     * failure. This is blocking network I/O, and Android rejects it on the main thread.
     */
    public byte[] getImage(String code) {
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            con = (HttpURLConnection) new URL(IMG_URL + code + ".png").openConnection();
            con.setRequestMethod("GET");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.connect();
            is = con.getInputStream();
            // The body is read in chunks of up to 1024 bytes, and only the count actually read is
            // copied each time, until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int read;
            while ((read = is.read(buffer)) != -1)
                baos.write(buffer, 0, read);
            return baos.toByteArray();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // Closing the stream and disconnecting are guarded separately, so a failure in one,
            // including one on a stream that was never opened, neither skips the other nor changes
            // the return value.
            try {
                is.close();
            } catch (Throwable t) {
            }
            try {
                con.disconnect();
            } catch (Throwable t) {
            }
        }
        return null;
    }
}
