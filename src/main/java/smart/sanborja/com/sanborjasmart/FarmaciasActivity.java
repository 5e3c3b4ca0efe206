package smart.sanborja.com.sanborjasmart;

import android.app.Activity;
import android.os.Bundle;

/**
 * Clase FarmaciasActivity que muestra la pantalla "Plano de Farmacias"
 */
public class FarmaciasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's first view shows the title text that MainActivityTest expects for this
        // screen.
        setContentView(R.layout.activity_farmacias);
    }
}
