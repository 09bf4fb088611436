package ar.com.tornelio.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void antes() {
        Escenario.reiniciar();
    }

    @Test
    public void alIniciarMuestraLaBienvenidaYArrancaElServicio() {
        Main main = Escenario.iniciarMain();

        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        assertEquals(main.getString(R.string.textoMainBienvenido), shadowOf(dialogo).getMessage().toString());
        assertNotNull(Escenario.servicio);
        assertEquals("_", main.abrirArchivo("ip1.cfg"));
        assertEquals("Generic", main.abrirArchivo("marca4.cfg"));
    }
}
