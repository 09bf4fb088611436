package ar.com.tornelio.camera.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * Lo que comparten las pruebas: la app arrancada como la arranca Android, el tiempo que corre, el
 * menú y la cámara de prueba de stubs/.
 */
public class Escenario {

    public static ServiceController<CameraGallery> servicio;

    /** Los campos de GlobalVars viven lo que el proceso: cada prueba empieza como una app nueva. */
    public static void reiniciar() {
        GlobalVars.ServicioStreaming = false;
        GlobalVars.ServicioFilmar = false;
        GlobalVars.carpetafinal = "";
        GlobalVars.ruta = "";
        for (int camara = 1; camara <= 4; camara++) {
            GlobalVars.setCamaraImagen(camara, null);
        }
        servicio = null;
    }

    /** Abre Main desde el lanzador y crea el servicio que Main pidió iniciar. */
    public static Main iniciarMain() {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), Main.class.getName());
        Main main = Robolectric.buildActivity(Main.class, lanzador).setup().get();
        Intent pedido = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (pedido != null) {
            servicio = Robolectric.buildService(CameraGallery.class, pedido).create().startCommand(0, 1);
        }
        return main;
    }

    /** Deja correr el hilo principal (y las tareas en segundo plano) los milisegundos dados. */
    public static void correr(long milisegundos) {
        long fin = System.currentTimeMillis() + milisegundos;
        while (System.currentTimeMillis() < fin) {
            pasar();
        }
    }

    /** Corre hasta que se cumpla la condición, o falla a los 20 segundos. */
    public static void esperar(BooleanSupplier condicion) {
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("la condición no se cumplió a tiempo");
            }
            pasar();
        }
    }

    private static void pasar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Abre el menú con la tecla MENU y elige el ítem dado. */
    public static void elegirEnMenu(Main main, int item) {
        main.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        menu.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Escribe los archivos de una cámara como los guarda Configurador. */
    public static void configurarCamara(int camara, int puerto, String usuario, String password, String marca) {
        Context app = RuntimeEnvironment.getApplication();
        escribir(app, "ip" + camara + ".cfg", "127.0.0.1");
        escribir(app, "pass" + camara + ".cfg", Integer.toString(puerto));
        escribir(app, "usuario" + camara + ".cfg", usuario);
        escribir(app, "password" + camara + ".cfg", password);
        escribir(app, "marca" + camara + ".cfg", marca);
    }

    private static void escribir(Context app, String nombre, String contenido) {
        try (FileOutputStream salida = app.openFileOutput(nombre, 0)) {
            salida.write(contenido.getBytes());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    public static final int[] COLORES = {Color.RED, Color.GREEN, Color.BLUE};

    /**
     * Crea una captura como la escribe GlobalVars.guardarFrame: la carpeta (de 29 caracteres, como
     * "2026-12-17 - 21-03-49 - CAM 1") y un JPEG por hora dada ("21-03-49"), en rojo, verde, azul...
     */
    public static File crearCaptura(String carpeta, String... horas) throws Exception {
        File destino = new File(Environment.getExternalStorageDirectory(), "Android/data/ar.com.tornelio.camera.gallery/" + carpeta);
        destino.mkdirs();
        for (int i = 0; i < horas.length; i++) {
            Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            frame.eraseColor(COLORES[i % 3]);
            String nombre = carpeta.substring(0, 13) + horas[i] + " - CAM " + carpeta.substring(28) + ".jpg";
            try (FileOutputStream salida = new FileOutputStream(new File(destino, nombre))) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, salida);
            }
        }
        return destino;
    }

    /** El color de COLORES que domina en el centro de la imagen mostrada, o -1 si no hay imagen. */
    public static int colorMostrado(ImageView vista) {
        if (!(vista.getDrawable() instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap imagen = ((BitmapDrawable) vista.getDrawable()).getBitmap();
        int pixel = imagen.getPixel(imagen.getWidth() / 2, imagen.getHeight() / 2);
        int[] canales = {Color.red(pixel), Color.green(pixel), Color.blue(pixel)};
        for (int i = 0; i < 3; i++) {
            if (canales[i] > 200 && canales[(i + 1) % 3] < 60 && canales[(i + 2) % 3] < 60) {
                return COLORES[i];
            }
        }
        return -1;
    }

    public static int puertoLibre() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Arranca la cámara de prueba de stubs/ y espera a que escuche. */
    public static Process iniciarCamara(int puerto, String usuario, String password) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process camara = new ProcessBuilder(java, "-Djava.awt.headless=true", "stubs/CamaraIP.java",
                Integer.toString(puerto), usuario, password).redirectErrorStream(true).start();
        new BufferedReader(new InputStreamReader(camara.getInputStream())).readLine();
        return camara;
    }
}
