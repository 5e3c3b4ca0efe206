/*
 * Shows the traffic screen; onCreate only inflates its layout and sets up no data, listeners or
 * state of its own.
 */
package smart.sanborja.com.sanborjasmart;

import android.app.Activity;
import android.os.Bundle;

/**
 * Clase TransitoActivity que muestra la pantalla "Tránsito"
 */
public class TransitoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transito);
    }
}
