/*
 * Tests for Reproductor, the player for one capture, under Robolectric. Before each test a
 * three-frame capture is opened from Historial exactly as a user would open it, then the test
 * waits until the first frame is shown. The tests drive playback by advancing the main looper's
 * clock with pasar. They check the frame order, the 1500 ms step, the stop at the last frame,
 * pause and play, and jumping with the seek bar.
 */
package ar.com.tornelio.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReproductorTest {

    /**
     * Set up afresh in antes for every test, together with the two views the tests read.
     */
    private Reproductor reproductor;
    private TextView horaactual;
    private ImageView camara;

    /** Una captura de tres frames, abierta desde el historial como la abre el usuario. */
    @Before
    public void antes() throws Exception {
        Escenario.reiniciar();
        // The frames are given out of order, so the player must sort them by time: it shows
        // 21:03:49 first and ends on 21:03:52.
        Escenario.crearCaptura("2026-12-17 - 21-03-49 - CAM 1", "21-03-52", "21-03-49", "21-03-50");
        Historial historial = HistorialTest.abrirHistorial();
        GridView grilla = historial.findViewById(R.id.gridview);
        Escenario.esperar(() -> grilla.getChildCount() == 1);
        grilla.performItemClick(grilla.getChildAt(0), 0, 0);
        // Item 0 of the capture's dialog starts Reproductor, and the player is built from that
        // same intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Reproductor.class.getName(), pedido.getComponent().getClassName());
        reproductor = Robolectric.buildActivity(Reproductor.class, pedido).setup().get();
        horaactual = reproductor.findViewById(R.id.horaactual);
        camara = reproductor.findViewById(R.id.camara);
        // El primer frame aparece apenas se leyó la carpeta.
        Escenario.esperar(() -> "21:03:49".equals(horaactual.getText().toString()));
    }

    /**
     * Moves the main looper's clock forward, which runs the delayed playback steps that fall
     * inside that time.
     */
    private void pasar(long milisegundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisegundos));
    }

    private String texto(int id) {
        return ((TextView) reproductor.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraLosFramesEnOrdenCadaSegundoYMedioYSeDetieneAlFinal() {
        // The end time shows the last frame, and the date comes from the folder name.
        assertEquals("21:03:52", texto(R.id.horafinal));
        assertEquals("17/diciembre/2026 a las 21:03:49 hs.", texto(R.id.fecha));
        // Se los crea en otro orden: verde 21-03-49, azul 21-03-50, rojo 21-03-52.
        Escenario.esperar(() -> Escenario.colorMostrado(camara) == Color.GREEN);
        camara.performClick();
        // Tapping the image hides the frame around it.
        assertEquals(View.GONE, reproductor.findViewById(R.id.marco).getVisibility());

        // Each 1500 ms advances one frame, so two steps go from 21:03:49 to 21:03:52, and the bar
        // is at index 2, the third frame.
        pasar(1500);
        assertEquals("21:03:50", horaactual.getText().toString());
        pasar(1500);
        assertEquals("21:03:52", horaactual.getText().toString());
        assertEquals(2, ((SeekBar) reproductor.findViewById(R.id.barra)).getProgress());
        Escenario.esperar(() -> Escenario.colorMostrado(camara) == Color.RED);

        // One more step past the last frame stops playback, sets the button state back to "play"
        // and shows the frame again.
        pasar(1500);
        assertFalse(GlobalVars.reproducir);
        assertEquals("play", GlobalVars.botonpausaplay);
        assertEquals(View.VISIBLE, reproductor.findViewById(R.id.marco).getVisibility());
        // Once stopped, further time does not move the player off the last frame.
        pasar(3000);
        assertEquals("21:03:52", horaactual.getText().toString());
    }

    @Test
    public void pausaRetieneElFrameYPlaySigue() {
        View boton = reproductor.findViewById(R.id.botonpausaplay);

        boton.performClick();
        // 4500 ms would be three steps, but while paused the first frame stays and the button
        // shows the play drawable.
        pasar(4500);
        assertEquals("21:03:49", horaactual.getText().toString());
        assertEquals(R.drawable.botonplay, shadowOf(((ImageView) boton).getDrawable()).getCreatedFromResId());

        boton.performClick();
        // After play, running the pending work without any added time already moves on to the next
        // frame, 21:03:50.
        pasar(0);
        assertEquals("21:03:50", horaactual.getText().toString());
        assertTrue(GlobalVars.reproducir);
    }

    @Test
    public void laBarraSaltaAlFrameElegido() {
        ((SeekBar) reproductor.findViewById(R.id.barra)).setProgress(2);
        pasar(0);

        assertEquals("21:03:52", horaactual.getText().toString());
        Escenario.esperar(() -> Escenario.colorMostrado(camara) == Color.RED);
    }
}
