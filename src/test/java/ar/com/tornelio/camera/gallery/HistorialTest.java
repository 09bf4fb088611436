/*
 * Tests for the Historial screen under Robolectric, each opened the way Main's menu opens it.
 * Escenario.reiniciar runs before every test, and capture folders are created before the screen
 * opens. The tests cover a grid with one labelled entry per capture folder, a notice when there is
 * nothing to list, and deleting a capture from its item dialog. The grid fills only after setup
 * returns, so each test polls with Escenario.esperar before it asserts.
 */
package ar.com.tornelio.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HistorialTest {

    @Before
    public void antes() {
        Escenario.reiniciar();
    }

    /** Menú, Historial: abre la pantalla como lo pide Main. */
    static Historial abrirHistorial() {
        Main main = Escenario.iniciarMain();
        Escenario.elegirEnMenu(main, R.id.historial);
        // Takes the intent that Main just started and builds Historial from that same intent, so
        // the screen gets whatever extras Main put in it; the assertion fails if the menu launched
        // a different activity.
        Intent pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Historial.class.getName(), pedido.getComponent().getClassName());
        return Robolectric.buildActivity(Historial.class, pedido).setup().get();
    }

    /**
     * Collects the visible label of each grid child into a set, so the checks do not depend on the
     * order in which the grid lays out the entries.
     */
    static Set<String> etiquetas(GridView grilla) {
        Set<String> etiquetas = new HashSet<String>();
        for (int i = 0; i < grilla.getChildCount(); i++) {
            etiquetas.add(((TextView) grilla.getChildAt(i).findViewById(R.id.grid_item_label)).getText().toString());
        }
        return etiquetas;
    }

    @Test
    public void listaUnaEntradaPorCapturaConSuMiniatura() throws Exception {
        Escenario.crearCaptura("2026-12-17 - 21-03-49 - CAM 1", "21-03-49");
        Escenario.crearCaptura("2026-03-05 - 08-00-00 - CAM 4", "08-00-00");
        // A folder in the app data directory whose name is not in the capture format; the test
        // expects only two entries, so this folder must be left out of the grid.
        new File(Environment.getExternalStorageDirectory(), "Android/data/ar.com.tornelio.camera.gallery/otra carpeta").mkdirs();
        Historial historial = abrirHistorial();
        GridView grilla = historial.findViewById(R.id.gridview);

        Escenario.esperar(() -> grilla.getChildCount() == 2);
        // The folder name's date and time become the label, for example the time part 21-03-49
        // turns into 21:03:49 and CAM 1 turns into Cámara 1.
        assertEquals(Set.of("Cámara 1 - Imágenes del día 17-diciembre-2026 a las 21:03:49 hs.",
                "Cámara 4 - Imágenes del día 05-marzo-2026 a las 08:00:00 hs."), etiquetas(grilla));
        // Each capture here has a single frame. The colour order in ReproductorTest shows that the
        // first frame handed to crearCaptura is red, so child 0 is red whichever capture it is.
        ImageView miniatura = grilla.getChildAt(0).findViewById(R.id.grid_item_image);
        Escenario.esperar(() -> Escenario.colorMostrado(miniatura) == Color.RED);
        // With entries listed, the empty-history notice stays hidden.
        assertEquals(View.GONE, historial.findViewById(R.id.textohistorial).getVisibility());
    }

    @Test
    public void sinCapturasMuestraElAviso() {
        Historial historial = abrirHistorial();
        TextView aviso = historial.findViewById(R.id.textohistorial);

        // With no capture folders at all, the notice is shown with its fixed text and the grid
        // itself is hidden.
        Escenario.esperar(() -> aviso.getVisibility() == View.VISIBLE);
        assertEquals(historial.getString(R.string.textoHistorialNoHayNada), aviso.getText().toString());
        assertEquals(View.GONE, historial.findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void eliminarUnaCapturaBorraSuCarpetaYLaQuitaDeLaGrilla() throws Exception {
        File borrada = Escenario.crearCaptura("2026-12-17 - 21-03-49 - CAM 1", "21-03-49", "21-03-50");
        File queda = Escenario.crearCaptura("2026-12-18 - 10-00-00 - CAM 2", "10-00-00");
        Historial historial = abrirHistorial();
        GridView grilla = historial.findViewById(R.id.gridview);
        Escenario.esperar(() -> grilla.getChildCount() == 2);
        String etiqueta = "Cámara 1 - Imágenes del día 17-diciembre-2026 a las 21:03:49 hs.";
        // Looks up the position through GlobalVars.listadofinal instead of assuming an order,
        // because that index must match the grid child that gets clicked.
        int posicion = GlobalVars.listadofinal.indexOf(etiqueta);

        grilla.performItemClick(grilla.getChildAt(posicion), posicion, posicion);
        // Item 1 of the dialog opened by the click is the delete choice; item 0 opens the player,
        // as ReproductorTest shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog confirmar = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("¿Desea eliminar " + etiqueta + "?", shadowOf(confirmar).getMessage().toString());
        confirmar.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The deleted capture has two frames, yet its whole folder must be gone, while the other
        // capture's folder and label remain.
        Escenario.esperar(() -> grilla.getChildCount() == 1);
        assertFalse(borrada.exists());
        assertTrue(queda.isDirectory());
        assertEquals(Set.of("Cámara 2 - Imágenes del día 18-diciembre-2026 a las 10:00:00 hs."), etiquetas(grilla));
    }
}
