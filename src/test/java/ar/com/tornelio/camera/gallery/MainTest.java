/*
 * Tests for Main, the camera grid screen, under Robolectric with Escenario resetting state before
 * each test. They check what a first start sets up (config files with default values, the welcome
 * dialog, the service and the permission request). They also check how a configured camera's URL
 * and user are built and how the menu changes with GlobalVars.ServicioFilmar. Further tests cover
 * resetting a camera through "Eliminar datos", the policy and about dialogs, and the back key,
 * which asks first and then stops CameraGallery only while no capture is running.
 */
package ar.com.tornelio.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void antes() {
        Escenario.reiniciar();
    }

    @Test
    public void alIniciarCreaLaConfiguracionMuestraLaBienvenidaYArrancaElServicio() {
        Main main = Escenario.iniciarMain();

        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        assertEquals(main.getString(R.string.textoMainBienvenido), shadowOf(dialogo).getMessage().toString());
        // A first start with no cameras shows the welcome dialog, starts the service and leaves
        // camera 1's recording indicator hidden.
        assertNotNull(Escenario.servicio);
        assertEquals(ImageView.GONE, Main.filmando1.getVisibility());
        // Sin archivos, cada uno se crea con su valor por defecto.
        assertEquals("_", main.abrirArchivo("ip1.cfg"));
        assertEquals("_", main.abrirArchivo("pass2.cfg"));
        assertEquals("_", main.abrirArchivo("usuario3.cfg"));
        // The brand file defaults to "Generic"; the IP, password and user files default to "_".
        assertEquals("Generic", main.abrirArchivo("marca4.cfg"));
        // Although usuario3.cfg holds "_", GlobalVars reports camera 3's user as empty, and an
        // unconfigured camera fails verificarCfgCamara.
        assertEquals("", GlobalVars.getCamaraUsuario(3));
        assertFalse(GlobalVars.verificarCfgCamara(1));
        // The start also asks for a permission with request code 123.
        assertEquals(123, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void conUnaCamaraConfiguradaNoHayBienvenidaYEsperaSuImagen() {
        // Camera 2 on port 8080 with brand Generic, so no welcome dialog is expected.
        Escenario.configurarCamara(2, 8080, "admin", "secreto", "Generic");
        Escenario.iniciarMain();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("http://127.0.0.1:8080/snapshot.cgi", GlobalVars.devolverURL(2));
        assertEquals("admin", GlobalVars.getCamaraUsuario(2));
        // Only the configured camera shows its indicator while it waits for the first image.
        assertEquals(ImageView.VISIBLE, Main.filmando2.getVisibility());
        assertEquals(ImageView.GONE, Main.filmando1.getVisibility());
    }

    @Test
    public void elMenuOfreceCapturarODetenerSegunLaCaptura() {
        Main main = Escenario.iniciarMain();

        // The menu is rebuilt on each opening, so setting ServicioFilmar between the two calls is
        // enough for Detener to take the place of Capturar.
        assertEquals(List.of("Cámaras", "Eliminar datos", "Capturar", "Historial", "Política de privacidad", "Acerca de"), itemsDelMenu(main));
        GlobalVars.ServicioFilmar = true;
        assertEquals(List.of("Cámaras", "Eliminar datos", "Detener", "Historial", "Política de privacidad", "Acerca de"), itemsDelMenu(main));
    }

    /**
     * Opens the popup menu with the menu key and returns the titles of the visible items only, in
     * menu order, so an item that is present but hidden does not appear.
     */
    private List<String> itemsDelMenu(Main main) {
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        List<String> titulos = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                titulos.add(menu.getItem(i).getTitle().toString());
            }
        }
        return titulos;
    }

    @Test
    public void eliminarDatosDevuelveLaCamaraASusValoresPorDefecto() {
        Escenario.configurarCamara(1, 8080, "admin", "secreto", "Generic");
        Main main = Escenario.iniciarMain();
        // Marks camera 1 active so the test can check that the reset clears the flag.
        GlobalVars.camara1activa = true;

        Escenario.elegirEnMenu(main, R.id.eliminar);
        // Item 0 of the delete dialog selects camera 1, judging by the files checked afterwards.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        // Every text file of camera 1, including password1.cfg, goes back to the "_" placeholder,
        // and the brand goes back to "Generic".
        for (String archivo : new String[] {"ip1.cfg", "pass1.cfg", "usuario1.cfg", "password1.cfg"}) {
            assertEquals("_", main.abrirArchivo(archivo));
        }
        assertEquals("Generic", main.abrirArchivo("marca1.cfg"));
        assertEquals("_", GlobalVars.getCamaraIP(1));
        assertFalse(GlobalVars.verificarCfgCamara(1));
        assertFalse(GlobalVars.camara1activa);
        // The camera's tile returns to the default camara drawable and its recording indicator is
        // hidden.
        assertEquals(R.drawable.camara, shadowOf(Main.imagen1.getDrawable()).getCreatedFromResId());
        assertEquals(ImageView.GONE, Main.filmando1.getVisibility());
    }

    @Test
    public void laPoliticaDePrivacidadSeMuestraEnUnDialogo() {
        Main main = Escenario.iniciarMain();

        Escenario.elegirEnMenu(main, R.id.politica);

        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        assertEquals(main.getString(R.string.textoPolitica), shadowOf(dialogo).getTitle().toString());
        // The policy text sits in the first child of the dialog's custom view, not in its message.
        TextView texto = (TextView) ((ViewGroup) shadowOf(dialogo).getView()).getChildAt(0);
        assertEquals(main.getString(R.string.textoPoliticasTexto), texto.getText().toString());
    }

    @Test
    public void acercaDeMuestraElNombreDeLaApp() {
        Main main = Escenario.iniciarMain();

        Escenario.elegirEnMenu(main, R.id.acercade);

        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.textoMainAcercaDe), shadowOf(dialogo).getTitle().toString());
        String texto = ((TextView) shadowOf(dialogo).getView()).getText().toString();
        // The about view is a single TextView whose text begins with the app name, and the dialog
        // carries an icon.
        assertTrue(texto, texto.startsWith("Camera Gallery"));
        assertNotNull(((ImageView) dialogo.findViewById(android.R.id.icon)).getDrawable());
    }

    @Test
    public void atrasEnLaGrillaPreguntaYAlConfirmarDetieneElServicio() {
        Main main = Escenario.iniciarMain();

        atras(main);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.textoMainSalirMensaje), shadowOf(dialogo).getMessage().toString());
        // Back only opens the question; the activity is not finishing until the positive button is
        // clicked.
        assertFalse(main.isFinishing());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so that finishing and stopping the service have
        // happened before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertTrue(main.isFinishing());
        assertFalse(GlobalVars.ServicioStreaming);
        // Confirming clears ServicioStreaming and stops the CameraGallery service.
        assertEquals(CameraGallery.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void atrasMientrasCapturaSoloCierraLaPantalla() {
        Main main = Escenario.iniciarMain();
        // Clears the welcome dialog left by the start, so the later null check proves that back
        // opened no dialog.
        ShadowAlertDialog.reset();
        GlobalVars.ServicioFilmar = true;

        atras(main);

        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // While a capture is running, back closes the screen without asking, stops no service and
        // leaves ServicioStreaming set.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        assertTrue(GlobalVars.ServicioStreaming);
    }

    static void atras(Main main) {
        // Sends both the down and the up event, as a real press of the back key does.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
