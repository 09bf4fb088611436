/*
 * Drives Configurador the way a user reaches it: the menu's camaras item, then an item in Main's
 * dialog, then an activity built from the Intent Main started. The tests cover four cases. Saving
 * writes the .cfg files and the camera appears in the grid. A missing port blocks saving. Verify
 * shows the snapshot only with the right credentials. Verify ends in error when the server accepts
 * the connection but never answers.
 */
package ar.com.tornelio.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfiguradorTest {

    private Process camara;
    private int puerto;
    private Main main;

    @Before
    public void antes() throws Exception {
        Escenario.reiniciar();
        puerto = Escenario.puertoLibre();
        camara = Escenario.iniciarCamara(puerto, "admin", "secreto");
        main = Escenario.iniciarMain();
    }

    @After
    public void despues() {
        camara.destroy();
    }

    /** Menú, Cámaras, Cámara N: abre Configurador como lo pide Main. */
    private Configurador abrirConfigurador(int numero) {
        Escenario.elegirEnMenu(main, R.id.camaras);
        // Cameras are listed from index 0, so camera N is dialog item N - 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(numero - 1);
        // getNextStartedActivity returns the Intent Main asked to start. The assertion makes sure
        // it targets Configurador before the activity is built from it.
        Intent pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Configurador.class.getName(), pedido.getComponent().getClassName());
        return Robolectric.buildActivity(Configurador.class, pedido).setup().get();
    }

    private void completar(Configurador configurador, String ip, String port, String usuario, String password, int modelo) {
        ((EditText) configurador.findViewById(R.id.ip)).setText(ip);
        ((EditText) configurador.findViewById(R.id.port)).setText(port);
        ((EditText) configurador.findViewById(R.id.username)).setText(usuario);
        ((EditText) configurador.findViewById(R.id.password)).setText(password);
        ((Spinner) configurador.findViewById(R.id.camerasname)).setSelection(modelo);
    }

    @Test
    public void guardarEscribeLaConfiguracionYLaCamaraSeVeEnLaGrilla() {
        Configurador configurador = abrirConfigurador(3);
        // Model index 2 is "Stream snapshot", as the marca3.cfg and URL checks below confirm.
        completar(configurador, "127.0.0.1", Integer.toString(puerto), "admin", "secreto", 2);
        configurador.findViewById(R.id.boton).performClick();

        assertTrue(configurador.isFinishing());
        assertEquals("127.0.0.1", main.abrirArchivo("ip3.cfg"));
        // The port is read back from pass3.cfg, the file Configurador writes it to.
        assertEquals(Integer.toString(puerto), main.abrirArchivo("pass3.cfg"));
        assertEquals("admin", main.abrirArchivo("usuario3.cfg"));
        assertEquals("secreto", main.abrirArchivo("password3.cfg"));
        assertEquals("Stream snapshot", main.abrirArchivo("marca3.cfg"));
        // The URL is rebuilt from GlobalVars, which proves that Main reloaded the saved files.
        assertEquals("http://127.0.0.1:" + puerto + "/stream/snapshot.jpg", GlobalVars.devolverURL(3));
        Escenario.esperar(() -> GlobalVars.camara3activa);
        assertTrue(Main.imagen3.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void unaCamaraSinConfigurarSeMuestraVaciaYNoSeGuardaSinPuerto() {
        Configurador configurador = abrirConfigurador(2);
        EditText ip = configurador.findViewById(R.id.ip);
        // An unconfigured camera's files hold "_", which mostrarValor leaves out, so the field is
        // empty.
        assertEquals("", ip.getText().toString());

        ip.setText("127.0.0.1");
        configurador.findViewById(R.id.boton).performClick();

        assertEquals(main.getString(R.string.textoConfiguradorFaltaIPPuerto), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(configurador.isFinishing());
        // The refused save wrote nothing, so ip2.cfg still holds the marker.
        assertEquals("_", main.abrirArchivo("ip2.cfg"));
    }

    @Test
    public void verificarMuestraLaImagenSoloConLasCredencialesCorrectas() {
        Configurador configurador = abrirConfigurador(1);
        ImageView test = configurador.findViewById(R.id.test);

        // Model 0 and model 2 use different URL paths, so both must work with the same server.
        // ShadowToast.reset keeps the next wait from matching the previous success toast.
        for (int modelo : new int[] {0, 2}) {
            completar(configurador, "127.0.0.1", Integer.toString(puerto), "admin", "secreto", modelo);
            configurador.findViewById(R.id.verificador).performClick();
            Escenario.esperar(() -> main.getString(R.string.textoConfiguradorConectandoExito).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(320, ((BitmapDrawable) test.getDrawable()).getBitmap().getWidth());
            ShadowToast.reset();
        }

        completar(configurador, "127.0.0.1", Integer.toString(puerto), "admin", "otra", 0);
        configurador.findViewById(R.id.verificador).performClick();
        Escenario.esperar(() -> main.getString(R.string.textoConfiguradorConectandoError).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the test view is left showing the R.drawable.camara resource.
        assertEquals(R.drawable.camara, shadowOf(test.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void verificarTerminaConErrorSiLaCamaraAceptaYNoResponde() throws Exception {
        Configurador configurador = abrirConfigurador(1);
        // A ServerSocket that never calls accept still lets clients connect through its backlog,
        // but sends nothing back. Verify must therefore give up on its own. The socket stays open
        // for the whole wait and is closed when the block ends.
        try (ServerSocket muda = new ServerSocket(0)) {
            completar(configurador, "127.0.0.1", Integer.toString(muda.getLocalPort()), "admin", "secreto", 0);
            configurador.findViewById(R.id.verificador).performClick();
            Escenario.esperar(() -> main.getString(R.string.textoConfiguradorConectandoError).equals(ShadowToast.getTextOfLatestToast()));
        }
    }
}
