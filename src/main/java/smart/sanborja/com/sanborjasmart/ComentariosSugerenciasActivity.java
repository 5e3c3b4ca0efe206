/*
 * Shows eight suggestion categories and opens the comment form for whichever one is tapped.
 * onCreate registers this activity as the click listener for all eight buttons, so onClick has to
 * tell them apart by view id. Each case passes the form three extras: a category number from 1 to
 * 8, the category's icon resource and the tapped button's label.
 */
package smart.sanborja.com.sanborjasmart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Clase ComentariosSugerenciasActivity que muestra las categorias que puede
 * introducir el usuario en cuanto a un comentario o sugerencia
 */
public class ComentariosSugerenciasActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios_sugerencias);
        Button buttonSuggestClear = (Button) findViewById(R.id.buttonSuggestClear);
        buttonSuggestClear.setOnClickListener(this);
        Button buttonSuggestSemaphore = (Button) findViewById(R.id.buttonSuggestSemaphore);
        buttonSuggestSemaphore.setOnClickListener(this);
        Button buttonSuggestTree = (Button) findViewById(R.id.buttonSuggestTree);
        buttonSuggestTree.setOnClickListener(this);
        Button buttonSuggestRoad = (Button) findViewById(R.id.buttonSuggestRoad);
        buttonSuggestRoad.setOnClickListener(this);
        Button buttonSuggestWhistle = (Button) findViewById(R.id.buttonSuggestWhistle);
        buttonSuggestWhistle.setOnClickListener(this);
        Button buttonSuggestPost = (Button) findViewById(R.id.buttonSuggestPost);
        buttonSuggestPost.setOnClickListener(this);
        Button buttonSuggestCar = (Button) findViewById(R.id.buttonSuggestCar);
        buttonSuggestCar.setOnClickListener(this);
        Button buttonSuggestOther = (Button) findViewById(R.id.buttonSuggestOther);
        buttonSuggestOther.setOnClickListener(this);
    }

    /**
     * All eight category buttons share this handler. The keys "idSuggestion", "drawable" and
     * "text" must match the ones ComentariosSugerenciasFormActivity.onCreate reads.
     */
    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(this, ComentariosSugerenciasFormActivity.class);
        // This looks up the tapped button again by the id of v. Its label is passed on, so the
        // form's title always matches the wording shown here.
        Button buttonPress = (Button) findViewById(v.getId());

        // The case order fixes each category number: Clear is 1, Semaphore 2, Tree 3, Road 4,
        // Whistle 5, Post 6, Car 7 and Other 8. The form sends this number with the comment, so
        // changing a number changes the category the comment is stored under.
        switch (v.getId()) {
            case R.id.buttonSuggestClear:
                intent.putExtra("idSuggestion", 1);
                intent.putExtra("drawable", R.drawable.sug_clear);
                intent.putExtra("text",buttonPress.getText());
                break;
            case R.id.buttonSuggestSemaphore:
                intent.putExtra("idSuggestion", 2);
                intent.putExtra("drawable", R.drawable.sug_semaphore);
                intent.putExtra("text",buttonPress.getText());
                break;
            case R.id.buttonSuggestTree:
                intent.putExtra("idSuggestion", 3);
                intent.putExtra("drawable", R.drawable.sug_tree);
                intent.putExtra("text",buttonPress.getText());
                break;
            case R.id.buttonSuggestRoad:
                intent.putExtra("idSuggestion", 4);
                intent.putExtra("drawable", R.drawable.sug_road);
                intent.putExtra("text",buttonPress.getText());
                break;
            case R.id.buttonSuggestWhistle:
                intent.putExtra("idSuggestion", 5);
                intent.putExtra("drawable", R.drawable.sug_whistle);
                intent.putExtra("text",buttonPress.getText());
                break;
            case R.id.buttonSuggestPost:
                intent.putExtra("idSuggestion", 6);
                intent.putExtra("drawable", R.drawable.sug_post);
                intent.putExtra("text",buttonPress.getText());
                break;
            case R.id.buttonSuggestCar:
                intent.putExtra("idSuggestion", 7);
                intent.putExtra("drawable", R.drawable.sug_car);
                intent.putExtra("text",buttonPress.getText());
                break;
            case R.id.buttonSuggestOther:
                intent.putExtra("idSuggestion", 8);
                intent.putExtra("drawable", R.drawable.sug_other);
                intent.putExtra("text",buttonPress.getText());
                break;
            // Only the eight buttons wired in onCreate reach this method. The default branch would
            // start the form with none of the three extras.
            default:
                break;
        }

        // The form is started on top of this list, which stays on the back stack. Going back from
        // the form returns here to pick another category.
        startActivity(intent);
    }
}
