package ar.com.tornelio.camera.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Estado y funciones compartidas por todas las pantallas, el servicio y los hilos.
 * Las cámaras van de 1 a 4; la posición 0 de cada arreglo no se usa.
 */
public class GlobalVars {

    // Main: se guarda para que el código fuera de la actividad pueda usarla.
    public static Context contexto;
    public static final Handler mHandler = new Handler(Looper.getMainLooper());

    public static boolean ServicioStreaming = false;
    public static boolean ServicioFilmar = false;
    public static boolean yainiciado = false;
    public static boolean camara1activa = false;
    public static boolean camara2activa = false;
    public static boolean camara3activa = false;
    public static boolean camara4activa = false;

    // Nombre de la captura en curso, sin el número de cámara.
    public static String carpetafinal = "";

    // Historial: ruta de la galería y listas alineadas por índice.
    public static String ruta = "";
    public static ArrayList<String> camaras = new ArrayList<String>();
    public static ArrayList<String> horafecha = new ArrayList<String>();
    public static ArrayList<String> listadofinal = new ArrayList<String>();
    private static ArrayList<String> historialBruto = new ArrayList<String>();
    private static ArrayList<String> historialBrutoCarpetas = new ArrayList<String>();

    // Reproductor: la captura elegida en el historial, sus imágenes y el estado de la reproducción.
    public static int posicion = 0;
    public static ArrayList<String> archivos = new ArrayList<String>();
    public static int contador = 0;
    public static boolean reproducir = true;
    public static String botonpausaplay = "pausa";
    private static String fotoCamara;

    private static int configurar = 0;
    private static String[] camaraIP = new String[5];
    private static String[] camaraPuerto = new String[5];
    private static String[] camaraUsuario = new String[5];
    private static String[] camaraPassword = new String[5];
    private static String[] camaraMarca = new String[5];
    private static String[] camaraMarcaURL = new String[5];
    private static Bitmap[] camaraImagen = new Bitmap[5];

    public static void setCamaraIP(String valor, int camara) { camaraIP[camara] = valor; }
    public static String getCamaraIP(int camara) { return camaraIP[camara]; }
    public static void setCamaraPuerto(String valor, int camara) { camaraPuerto[camara] = valor; }
    public static String getCamaraPuerto(int camara) { return camaraPuerto[camara]; }
    public static void setCamaraUsuario(String valor, int camara) { camaraUsuario[camara] = valor; }
    public static String getCamaraUsuario(int camara) { return camaraUsuario[camara]; }
    public static void setCamaraPassword(String valor, int camara) { camaraPassword[camara] = valor; }
    public static String getCamaraPassword(int camara) { return camaraPassword[camara]; }
    public static void setCamaraMarca(String valor, int camara) { camaraMarca[camara] = valor; }
    public static String getCamaraMarca(int camara) { return camaraMarca[camara]; }
    public static void setCamaraMarcaURL(String valor, int camara) { camaraMarcaURL[camara] = valor; }
    public static void setCamaraImagen(int camara, Bitmap imagen) { camaraImagen[camara] = imagen; }
    public static Bitmap getCamaraImagen(int camara) { return camaraImagen[camara]; }
    public static void setConfigurar(int camara) { configurar = camara; }
    public static int getConfigurar() { return configurar; }
    public static void setFotoCamara(String archivo) { fotoCamara = archivo; }
    public static String getFotoCamara() { return fotoCamara; }

    /**
     * Una cámara está configurada cuando su IP y su puerto no son el marcador de un carácter.
     */
    public static boolean verificarCfgCamara(int camara) {
        return getCamaraIP(camara).length() > 1 && getCamaraPuerto(camara).length() > 1;
    }

    public static String armarURL(String ip, String puerto, String marcaURL) {
        return "http://" + ip + ":" + puerto + marcaURL;
    }

    public static String devolverURL(int camara) {
        return armarURL(camaraIP[camara], camaraPuerto[camara], camaraMarcaURL[camara]);
    }

    public static void mensajeEstado(String mensaje) {
        Toast.makeText(contexto, mensaje, Toast.LENGTH_LONG).show();
    }

    //CARPETAS EN EL ALMACENAMIENTO EXTERNO
    public static boolean verificarCarpeta(String carpeta) {
        return new File(Environment.getExternalStorageDirectory(), carpeta).isDirectory();
    }

    public static void crearCarpeta(String carpeta) {
        new File(Environment.getExternalStorageDirectory(), carpeta).mkdir();
    }

    /**
     * Guarda el frame como JPEG en la carpeta de la captura en curso de esa cámara. El nombre
     * (33 caracteres) lleva la hora que lee Reproductor.ponerHoraActual.
     */
    public static void guardarFrame(Bitmap imagen, int camara) {
        File carpeta = new File(Environment.getExternalStorageDirectory(), "Android/data/ar.com.tornelio.camera.gallery/" + carpetafinal + camara);
        carpeta.mkdirs();
        String nombre = new SimpleDateFormat("yyyy-MM-dd - HH-mm-ss").format(new Date()) + " - CAM " + camara + ".jpg";
        try {
            FileOutputStream fous = new FileOutputStream(new File(carpeta, nombre));
            imagen.compress(Bitmap.CompressFormat.JPEG, 90, fous);
            fous.close();
        } catch (IOException e) {
        }
    }

    //HISTORIAL
    public static void borrarHistorialBruto() { historialBruto.clear(); }
    public static void setHistorialBruto(String carpeta) { historialBruto.add(carpeta); }
    public static String getHistorialBruto(int i) { return historialBruto.get(i); }
    public static int sizeHistorialBruto() { return historialBruto.size(); }
    public static void borrarHistorialBrutoCarpetas() { historialBrutoCarpetas.clear(); }
    public static void setHistorialBrutoCarpetas(String carpeta) { historialBrutoCarpetas.add(carpeta); }
    public static String getHistorialBrutoCarpetas(int i) { return historialBrutoCarpetas.get(i); }
    public static int sizeHistorialBrutoCarpetas() { return historialBrutoCarpetas.size(); }

    //REPRODUCTOR
    /**
     * Carga en archivos las imágenes de la captura elegida, ordenadas por hora (el nombre empieza
     * con la fecha y la hora).
     */
    public static void verDirectorio() {
        String carpeta = getHistorialBrutoCarpetas(posicion);
        String[] nombres = new File(carpeta).list();
        Arrays.sort(nombres);
        for (String nombre : nombres) {
            archivos.add(carpeta + "/" + nombre);
        }
    }

    /**
     * Se llama desde un hilo en segundo plano: el texto se pone en el hilo principal.
     */
    public static void ponerHoraFinal(final TextView horafinal) {
        String ultimo = archivos.get(archivos.size() - 1);
        final String cadena = ultimo.substring(ultimo.length() - 33);
        mHandler.post(new Runnable() {
            public void run() {
                horafinal.setText(cadena.substring(13, 15) + ":" + cadena.substring(16, 18) + ":" + cadena.substring(19, 21));
            }
        });
    }

    public static void ponerFecha(final TextView fecha) {
        final String texto = horafecha.get(posicion);
        mHandler.post(new Runnable() {
            public void run() {
                fecha.setText(texto);
            }
        });
    }
}
