package ar.com.tornelio.camera.gallery;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Arranque de la app (no es una prueba): abre Main desde el lanzador con su servicio, deja correr
 * el hilo principal los segundos de -Dsegundos y guarda la pantalla en target/pantalla.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Escenario.reiniciar();
        Main main = Escenario.iniciarMain();
        Escenario.correr(1000L * Integer.getInteger("segundos", 5));

        View pantalla = main.getWindow().getDecorView();
        Bitmap foto = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas lienzo = new Canvas(foto);
        pantalla.draw(lienzo);
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo != null && dialogo.isShowing()) {
            View ventana = dialogo.getWindow().getDecorView();
            lienzo.drawColor(0x99000000);
            lienzo.translate((foto.getWidth() - ventana.getWidth()) / 2f, (foto.getHeight() - ventana.getHeight()) / 2f);
            ventana.draw(lienzo);
        }
        try (FileOutputStream salida = new FileOutputStream(new File("target", "pantalla.png"))) {
            foto.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println("Pantalla guardada en target/pantalla.png");
    }
}
