/*
 * Lists saved captures in a grid that ThreadHistorial fills. Tapping an entry offers two choices,
 * open or delete. Open stores the tapped position in GlobalVars.posicion and starts Reproductor.
 * Delete asks for confirmation and then runs ThreadHistorialEliminar, which calls toString() when
 * it finishes so that the list is read again.
 */
package ar.com.tornelio.camera.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Pantalla que lista las capturas guardadas; cada una se puede abrir o eliminar.
 */
public class Historial extends Activity {

    private GridView gridView;
    private TextView textohistorial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.historial);

        gridView = findViewById(R.id.gridview);
        textohistorial = findViewById(R.id.textohistorial);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                clickEnCaptura(position);
            }
        });

        new ThreadHistorial(gridView, textohistorial, Historial.this, Historial.this).execute();
    }

    /**
     * ThreadHistorialEliminar lo llama al terminar: vuelve a leer el historial.
     */
    @Override
    public String toString() {
        // The reload runs every time toString runs, so anything that turns this activity into a
        // string also re-reads the history. The returned value is null.
        new ThreadHistorial(gridView, textohistorial, Historial.this, Historial.this).execute();
        return null;
    }

    public void clickEnCaptura(final int position) {
        final CharSequence[] opciones = { getResources().getString(R.string.textoHistorialAbrir), getResources().getString(R.string.textoHistorialEliminar) };
        new AlertDialog.Builder(this).setTitle(R.string.textoHistorialOpciones).setItems(opciones, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the first option, the open text. Any other index means delete.
                if (which == 0) {
                    // The position must be stored before startActivity so the player finds the
                    // chosen capture in GlobalVars.
                    GlobalVars.posicion = position;
                    startActivity(new Intent(Historial.this, Reproductor.class));
                } else {
                    clickEnEliminar(position);
                }
            }
        }).show();
    }

    public void clickEnEliminar(final int position) {
        // The position indexes GlobalVars.listadofinal, so that list must stay aligned with the
        // grid's items.
        String mensaje = getResources().getString(R.string.textoHistorialEliminarImagenParte1) + GlobalVars.listadofinal.get(position) + getResources().getString(R.string.textoHistorialEliminarImagenParte2);
        new AlertDialog.Builder(this).setMessage(mensaje).setPositiveButton(R.string.textoHistorialSi, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new ThreadHistorialEliminar(position, Historial.this).execute();
            }
        }).setNegativeButton(R.string.textoHistorialNo, null).show();
    }
}
