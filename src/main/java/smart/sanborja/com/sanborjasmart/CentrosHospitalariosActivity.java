package smart.sanborja.com.sanborjasmart;

import android.app.Activity;
import android.os.Bundle;

/**
 * Clase CentrosHospitalariosActivity que muestra la pantalla "Centros Hospitalarios"
 */
public class CentrosHospitalariosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's first view shows the title that MainActivityTest checks against this
        // screen's title.
        setContentView(R.layout.activity_centros_hospitalarios);
    }
}
