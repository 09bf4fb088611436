/*
 * Robolectric tests that run Main and the CameraGallery service against a camera process started
 * from stubs/. The process listens on a free port and accepts user admin, password secreto. Each
 * test resets GlobalVars, writes the camera .cfg files, opens Main from the launcher, and advances
 * the main looper with Escenario.correr or Escenario.esperar, which gives up after 20 seconds. The
 * camera process is destroyed after every test.
 */
package ar.com.tornelio.camera.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CamaraTest {

    private Process camara;
    private int puerto;

    @Before
    public void antes() throws Exception {
        Escenario.reiniciar();
        puerto = Escenario.puertoLibre();
        camara = Escenario.iniciarCamara(puerto, "admin", "secreto");
    }

    @After
    public void despues() {
        camara.destroy();
    }

    @Test
    public void elServicioMuestraLasCamarasQueAceptanLasCredenciales() {
        // Cameras 1 and 2 use the right credentials with two different models. Camera 3 uses the
        // wrong password "otra", so it must stay inactive.
        Escenario.configurarCamara(1, puerto, "admin", "secreto", "Generic");
        // El modelo con /stream/snapshot.jpg manda la contraseña codificada en Base64.
        Escenario.configurarCamara(2, puerto, "admin", "secreto", "Stream snapshot");
        Escenario.configurarCamara(3, puerto, "admin", "otra", "Generic");
        Escenario.iniciarMain();

        Escenario.esperar(() -> GlobalVars.camara1activa && GlobalVars.camara2activa);
        Bitmap frame = ((BitmapDrawable) Main.imagen1.getDrawable()).getBitmap();
        // 320 is the frame width the camera process serves, and every test checks for it.
        assertEquals(320, frame.getWidth());
        assertEquals(View.GONE, Main.filmando1.getVisibility());

        // Waiting 500 ms lets a download already in flight finish before the frame is sampled. The
        // next 1500 ms covers more than one 1000 ms tick, and the same Bitmap object shows no new
        // frame was stored after the service ended.
        Escenario.servicio.destroy();
        Escenario.correr(500);
        Bitmap ultimo = GlobalVars.getCamaraImagen(1);
        Escenario.correr(1500);
        assertSame(ultimo, GlobalVars.getCamaraImagen(1));
        assertFalse(GlobalVars.camara3activa);
        assertEquals(View.VISIBLE, Main.filmando3.getVisibility());
    }

    @Test
    public void tocarUnaCamaraActivaLaAmpliaYAtrasVuelveALaGrilla() {
        Escenario.configurarCamara(1, puerto, "admin", "secreto", "Generic");
        Main main = Escenario.iniciarMain();
        Escenario.esperar(() -> GlobalVars.camara1activa);

        Main.imagen1.performClick();
        assertEquals(View.VISIBLE, Main.marco1.getVisibility());
        assertEquals(View.GONE, Main.marco2.getVisibility());
        assertEquals(View.GONE, Main.fila2.getVisibility());

        MainTest.atras(main);
        assertEquals(View.VISIBLE, Main.marco2.getVisibility());
        assertEquals(View.VISIBLE, Main.fila2.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void tocarUnaCamaraSinImagenAvisaYUnaSinConfigurarAbreElMenu() throws Exception {
        // A fresh free port has nothing listening on it, so camera 1 is configured but never gets
        // an image. Camera 2 has no files at all.
        Escenario.configurarCamara(1, Escenario.puertoLibre(), "admin", "secreto", "Generic");
        Main main = Escenario.iniciarMain();

        Main.imagen1.performClick();
        assertEquals(main.getString(R.string.textoCargandoPorFavorEspere), ShadowToast.getTextOfLatestToast());
        // The loading toast leaves the grid as it was: no camera is enlarged.
        assertEquals(View.VISIBLE, Main.marco2.getVisibility());

        Main.imagen2.performClick();
        assertEquals(main.getString(R.string.textoUseBotonMenuParaConfigurarCamara), ShadowToast.getTextOfLatestToast());
        assertNotNull(ShadowPopupMenu.getLatestPopupMenu());
    }

    @Test
    public void capturarGuardaLosFramesYDetenerTermina() {
        Escenario.configurarCamara(1, puerto, "admin", "secreto", "Generic");
        Main main = Escenario.iniciarMain();
        Escenario.esperar(() -> GlobalVars.camara1activa);

        Escenario.elegirEnMenu(main, R.id.capturar);
        assertTrue(GlobalVars.ServicioFilmar);
        assertEquals(View.VISIBLE, Main.filmando1.getVisibility());
        File carpeta = new File(Environment.getExternalStorageDirectory(), "Android/data/ar.com.tornelio.camera.gallery/" + GlobalVars.carpetafinal + "1");
        // 29 characters: a 21-character date and time, plus 7 for " - CAM ", plus the camera
        // number "1".
        assertEquals(29, carpeta.getName().length());
        // Waiting for two files shows that frames were stored on more than one tick.
        Escenario.esperar(() -> carpeta.list() != null && carpeta.list().length >= 2);
        String frame = carpeta.list()[0];
        // The pattern mirrors the SimpleDateFormat in guardarFrame followed by " - CAM 1.jpg".
        assertTrue(frame, frame.matches("\\d{4}-\\d\\d-\\d\\d - \\d\\d-\\d\\d-\\d\\d - CAM 1\\.jpg"));
        assertEquals(320, BitmapFactory.decodeFile(new File(carpeta, frame).getPath()).getWidth());

        Escenario.elegirEnMenu(main, R.id.detener);
        assertFalse(GlobalVars.ServicioFilmar);
        assertEquals(View.GONE, Main.filmando1.getVisibility());
        assertEquals(main.getString(R.string.textoMainCapturasDetenidas), ShadowToast.getTextOfLatestToast());
        // After detener, the file count must stay the same across 2500 ms, more than two service
        // ticks.
        int guardados = carpeta.list().length;
        Escenario.correr(2500);
        assertEquals(guardados, carpeta.list().length);
    }

    @Test
    public void capturarSinCamarasActivasMuestraElError() {
        // No camera is configured, so capturing must be refused with the at-least-one error
        // dialog.
        Main main = Escenario.iniciarMain();

        Escenario.elegirEnMenu(main, R.id.capturar);

        assertFalse(GlobalVars.ServicioFilmar);
        assertEquals(main.getString(R.string.textoMainErrorAlMenosUna), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
