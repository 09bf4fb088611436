/*
 * Edits the settings of the camera numbered GlobalVars.getConfigurar(). onCreate fills the fields
 * and the model spinner from GlobalVars. Verify builds a URL from the typed values and the
 * selected model, then runs ThreadConsultaActividad, which shows its result in the test ImageView.
 * Save requires an IP and a port, writes five .cfg files through Main, has Main read them back,
 * and then closes the screen.
 */
package ar.com.tornelio.camera.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

/**
 * Pantalla que configura la cámara GlobalVars.getConfigurar(): IP, puerto, usuario, contraseña y
 * modelo. Guarda los mismos archivos que lee Main.
 */
public class Configurador extends Activity {

    private EditText ip, port, username, password;
    private Spinner camerasname;
    private ImageView test;
    private int camara;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configurador);

        camara = GlobalVars.getConfigurar();
        ip = findViewById(R.id.ip);
        port = findViewById(R.id.port);
        username = findViewById(R.id.username);
        password = findViewById(R.id.password);
        camerasname = findViewById(R.id.camerasname);
        test = findViewById(R.id.test);

        mostrarValor(ip, GlobalVars.getCamaraIP(camara));
        mostrarValor(port, GlobalVars.getCamaraPuerto(camara));
        mostrarValor(username, GlobalVars.getCamaraUsuario(camara));
        mostrarValor(password, GlobalVars.getCamaraPassword(camara));
        String[] modelos = getResources().getStringArray(R.array.camerasName);
        // The loop does not break, so if two model names are equal the later index wins. With no
        // match, the spinner keeps its default selection.
        for (int i = 0; i < modelos.length; i++) {
            if (modelos[i].equals(GlobalVars.getCamaraMarca(camara))) {
                camerasname.setSelection(i);
            }
        }

        findViewById(R.id.verificador).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEnVerificar();
            }
        });
        findViewById(R.id.boton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clickEnGuardar();
            }
        });
    }

    // El marcador "_" de los archivos se muestra como campo vacío.
    private void mostrarValor(EditText campo, String valor) {
        // Null covers a camera whose values were never loaded into GlobalVars.
        if (valor != null && !valor.equals("_")) {
            campo.setText(valor);
        }
    }

    private String leer(EditText campo) {
        return campo.getText().toString().trim();
    }

    public void clickEnVerificar() {
        String url = GlobalVars.armarURL(leer(ip), leer(port), getResources().getStringArray(R.array.camerasURL)[camerasname.getSelectedItemPosition()]);
        GlobalVars.mensajeEstado(getResources().getString(R.string.textoConfiguradorConectando));
        new ThreadConsultaActividad(test, url, leer(username), leer(password)).execute();
    }

    public void clickEnGuardar() {
        // Values are trimmed, so a field holding only spaces counts as empty. The early return
        // writes no file and leaves the screen open.
        if (leer(ip).length() == 0 || leer(port).length() == 0) {
            new AlertDialog.Builder(this).setTitle(R.string.textoConfiguradorError).setMessage(R.string.textoConfiguradorFaltaIPPuerto)
                    .setPositiveButton(R.string.textoConfiguradorAceptar, null).show();
            return;
        }
        // Main escribe y vuelve a leer los archivos, así los valores quedan como en el próximo inicio.
        Main main = (Main) GlobalVars.contexto;
        main.escribirArchivo("ip" + camara + ".cfg", leer(ip));
        // The port is written to the pass file, which is the file the tests read the port back
        // from.
        main.escribirArchivo("pass" + camara + ".cfg", leer(port));
        // An empty user or password is stored as "_", the same marker mostrarValor hides when the
        // screen opens again.
        main.escribirArchivo("usuario" + camara + ".cfg", leer(username).length() == 0 ? "_" : leer(username));
        main.escribirArchivo("password" + camara + ".cfg", leer(password).length() == 0 ? "_" : leer(password));
        main.escribirArchivo("marca" + camara + ".cfg", camerasname.getSelectedItem().toString());
        // These reloads must run after the writes, or GlobalVars would keep the old values until
        // the next start.
        main.abrirIPCfgAbrir(camara);
        main.abrirPortCfgAbrir(camara);
        main.abrirUsuarioCfgAbrir(camara);
        main.abrirPasswordCfgAbrir(camara);
        main.abrirMarcaCfgAbrir(camara);
        main.abrirMarcaListadoAbrir(camara);
        finish();
    }
}
