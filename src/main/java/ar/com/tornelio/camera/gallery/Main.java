/*
 * Runs the main screen of a four-camera viewer: a two-by-two grid of frames, each with a camera
 * image and an overlay icon that shows recording or loading state. onCreate loads each camera's
 * IP, port, user, password and brand from small private files into GlobalVars, resolves the brand
 * to a URL from two parallel string arrays, starts the CameraGallery service if it is not running
 * and asks for storage permissions. A popup menu drives configuring, deleting, starting and
 * stopping capture, history, policy and about. Tapping a frame zooms it, and the back key restores
 * the grid or asks to exit. State is shared through GlobalVars flags (ServicioStreaming,
 * ServicioFilmar, yainiciado, camaraNactiva) and the public static view fields below.
 */
package ar.com.tornelio.camera.gallery;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Main extends Activity {

    /**
     * Image views for cameras 1 to 4. They are static and are reassigned on every onCreate, so
     * they point at the views of the most recently created instance of this activity.
     */
    public static ImageView imagen1;
    public static ImageView imagen2;
    public static ImageView imagen3;
    public static ImageView imagen4;
    /**
     * Overlay icons, one per camera. They show R.drawable.record while capturing and
     * R.drawable.cargando while a configured camera has not yet become active. They are GONE when
     * neither applies.
     */
    public static ImageView filmando1;
    public static ImageView filmando2;
    public static ImageView filmando3;
    public static ImageView filmando4;
    /**
     * Frames of the two-by-two grid. Their one-pixel paddings draw the divider lines, and zooming
     * zeroes the padding of one frame and hides the rest.
     */
    public static FrameLayout marco1;
    public static FrameLayout marco2;
    public static FrameLayout marco3;
    public static FrameLayout marco4;
    /**
     * The two rows of the grid. Zooming hides one of them so the remaining frame can grow.
     */
    public static LinearLayout fila1;
    public static LinearLayout fila2;
    /**
     * Set in onCreateOptionsMenu. It stays null until the options menu has been created, which is
     * why the menu key and the "configure camera" hint check it before use.
     */
    private Menu mainMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen has to be requested before setContentView so that the window is laid out
        // without the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.main);
        
        // Every static view field must be assigned here before any method below touches it. Nearly
        // all of them dereference these fields without a null check.
        imagen1 = findViewById(R.id.imagen1);
        imagen2 = findViewById(R.id.imagen2);
        imagen3 = findViewById(R.id.imagen3);
        imagen4 = findViewById(R.id.imagen4);
        filmando1 = findViewById(R.id.filmando1);
        filmando2 = findViewById(R.id.filmando2);
        filmando3 = findViewById(R.id.filmando3);
        filmando4 = findViewById(R.id.filmando4);
        marco1 = findViewById(R.id.marco1);
        marco2 = findViewById(R.id.marco2);
        marco3 = findViewById(R.id.marco3);
        marco4 = findViewById(R.id.marco4);
        fila1 = findViewById(R.id.fila1);
        fila2 = findViewById(R.id.fila2);

        // GlobalVars.contexto is updated to this instance on each creation, so code that reads it
        // sees the live activity.
        GlobalVars.contexto = Main.this;

        // ServicioStreaming false means no streaming session survives from an earlier instance, so
        // every per-camera active flag and yainiciado are cleared. This lets actualizarfotos mark
        // cameras as loading again.
        if (!GlobalVars.ServicioStreaming) {
            GlobalVars.yainiciado=false;
            GlobalVars.camara1activa=false;
            GlobalVars.camara2activa=false;
            GlobalVars.camara3activa=false;
            GlobalVars.camara4activa=false;
        } else {
            // The activity is being recreated while a session is running. The record overlays are
            // restored only for cameras that are both active and being captured.
            if (GlobalVars.camara1activa && GlobalVars.ServicioFilmar) {
                filmando1.setImageResource(R.drawable.record);
                filmando1.setVisibility(ImageView.VISIBLE);
            }
            if (GlobalVars.camara2activa && GlobalVars.ServicioFilmar) {
                filmando2.setImageResource(R.drawable.record);
                filmando2.setVisibility(ImageView.VISIBLE);
            }
            if (GlobalVars.camara3activa && GlobalVars.ServicioFilmar) {
                filmando3.setImageResource(R.drawable.record);
                filmando3.setVisibility(ImageView.VISIBLE);
            }
            if (GlobalVars.camara4activa && GlobalVars.ServicioFilmar) {
                filmando4.setImageResource(R.drawable.record);
                filmando4.setVisibility(ImageView.VISIBLE);
            }
        }

        // While capturing, the last frame held in GlobalVars for each camera is shown at once.
        // Each lookup has its own try block, so a failure on one camera does not stop the others
        // from loading.
        if (GlobalVars.ServicioFilmar) {
            try {
                if (GlobalVars.getCamaraImagen(1)!=null) {
                    imagen1.setImageBitmap(GlobalVars.getCamaraImagen(1));
                }
            } catch (Exception ex) {
            }
            try {
                if (GlobalVars.getCamaraImagen(2)!=null) {
                    imagen2.setImageBitmap(GlobalVars.getCamaraImagen(2));
                }
            } catch (Exception ex) {
            }
            try {
                if (GlobalVars.getCamaraImagen(3)!=null) {
                    imagen3.setImageBitmap(GlobalVars.getCamaraImagen(3));
                }
            } catch (Exception ex) {
            }
            try {
                if (GlobalVars.getCamaraImagen(4)!=null) {
                    imagen4.setImageBitmap(GlobalVars.getCamaraImagen(4));
                }
            } catch (Exception ex) {
            }
        }

        // This is set only after the restore logic above, so the next onCreate in the same process
        // takes the restore branch instead of resetting.
        GlobalVars.ServicioStreaming = true;
        // The paddings leave one pixel at the inner edges of each frame. Frame 1 is padded right
        // and bottom, frame 2 left and bottom, frame 3 right and top, and frame 4 left and top,
        // which draws a cross between the four tiles.
        marco1.setPadding(0, 0, 1, 1);
        marco2.setPadding(1, 0, 0, 1);
        marco3.setPadding(0, 1, 1, 0);
        marco4.setPadding(1, 1, 0, 0);

        // The order matters: abrirMarcaListado reads the IP, port and brand that the earlier calls
        // store in GlobalVars.
        abrirIPCfg();
        abrirPortCfg();
        abrirUsuarioCfg();
        abrirPasswordCfg();
        abrirMarcaCfg();
        abrirMarcaListado();

        boolean camara1sinConfigurar = false;
        boolean camara2sinConfigurar = false;
        boolean camara3sinConfigurar = false;
        boolean camara4sinConfigurar = false;
        String camara1 = GlobalVars.getCamaraIP(1);
        String camara2 = GlobalVars.getCamaraIP(2);
        String camara3 = GlobalVars.getCamaraIP(3);
        String camara4 = GlobalVars.getCamaraIP(4);
        // An IP of length one is the "_" placeholder that the delete action and first-run code
        // write, so the camera counts as unconfigured.
        if (camara1.length()==1) {
            camara1sinConfigurar = true;
        }
        if (camara2.length()==1) {
            camara2sinConfigurar = true;
        }
        if (camara3.length()==1) {
            camara3sinConfigurar = true;
        }
        if (camara4.length()==1) {
            camara4sinConfigurar = true;
        }
        // The welcome dialog appears only when all four cameras are still unconfigured, which is
        // normally the first launch.
        if (camara1sinConfigurar && camara2sinConfigurar && camara3sinConfigurar && camara4sinConfigurar) {
            mensaje(getResources().getString(R.string.textoMainBienvenido), getResources().getString(R.string.textoMainBienvenidoTitulo), getResources().getString(R.string.textoMainAceptar));
        }

        Intent i = new Intent(Main.this, CameraGallery.class);

       // The service is started only when the running-services scan does not find it, so
       // recreating the activity does not start it a second time.
       if (!isMyServiceRunning()) {
            startService(i);
        }

        // This runs after the config files are loaded because it counts configured IPs and ports
        // and checks each camera's configuration.
        actualizarfotos();

        //VERIFICAR PERMISOS MARSHMALLOW
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission requests exist only from API 23, and any failure there is
            // swallowed so the screen still opens.
            try {
                iniciarVerificacionMarshmallow();
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Walks the services reported by ActivityManager and compares their class names with
     * CameraGallery's fully qualified name. Integer.MAX_VALUE asks for the whole list, and the
     * method returns false if there is no match.
     */
    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (CameraGallery.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    //MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu is kept in mainMenu so the hardware menu key and frame taps can open
        // the same popup through performIdentifierAction.
        getMenuInflater().inflate(R.menu.main_activity_actions, menu);
        this.mainMenu = menu;
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_settings:
                // The popup is anchored to the settings action view. Only one of detener and
                // capturar is shown, based on whether capture is running: for example, with
                // ServicioFilmar true the capture item is hidden and stop stays visible.
                View v = findViewById(R.id.action_settings);
                final PopupMenu popupMenu = new PopupMenu(this,v);
                popupMenu.inflate(R.menu.popup_menu);
                if (GlobalVars.ServicioFilmar==false) {
                    popupMenu.getMenu().findItem(R.id.detener).setVisible(false);
                } else {
                    popupMenu.getMenu().findItem(R.id.capturar).setVisible(false);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by checking whether their displayed title contains a
                        // localized string, tested in this order. If one string is contained in
                        // another title, the first test that matches wins.
                        if (item.getTitle().toString().contains(getResources().getString(R.string.textoMainCamaras))) {
                            clickEnMenuCameras();
                        } else if (item.getTitle().toString().contains(getResources().getString(R.string.textoMainEliminar))) {
                            clickEnMenuEliminar();
                        } else if (item.getTitle().toString().contains(getResources().getString(R.string.textoMainCapturar))) {
                            clickEnMenuRec();
                        } else if (item.getTitle().toString().contains(getResources().getString(R.string.textoMainDetener))) {
                            clickEnMenuStop();
                        } else if (item.getTitle().toString().contains(getResources().getString(R.string.title_activity_historial))) {
                            clickEnHistorial();
                        } else if (item.getTitle().toString().contains(getResources().getString(R.string.textoPolitica))) {
                            clickEnPolitica();
                        } else if (item.getTitle().toString().contains(getResources().getString(R.string.textoMainAcercaDe))) {
                            clickEnAbout();
                        }
                        return(true);
                    }
                });
                popupMenu.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void clickEnMenuCameras() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog labels and the comparisons below use the same string resources, so the
        // selected label maps back to camera numbers 1 to 4.
        final CharSequence[] camaras = { getResources().getString(R.string.textoMainCamara1), getResources().getString(R.string.textoMainCamara2), getResources().getString(R.string.textoMainCamara3), getResources().getString(R.string.textoMainCamara4) };
        builder.setTitle(R.string.textoMainConfigurarCamara);
        builder.setItems(camaras, new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CharSequence seleccion = camaras[which].toString();
                if (seleccion.equals(getResources().getString(R.string.textoMainCamara1))) {
                    // The chosen camera number is stored in GlobalVars before cargarConfigurador,
                    // which reads it back to decide whether to open the configurator.
                    GlobalVars.setConfigurar(1);
                    cargarConfigurador();
                } else if (seleccion.equals(getResources().getString(R.string.textoMainCamara2))) {
                    GlobalVars.setConfigurar(2);
                    cargarConfigurador();
                } else if (seleccion.equals(getResources().getString(R.string.textoMainCamara3))) {
                    GlobalVars.setConfigurar(3);
                    cargarConfigurador();
                } else if (seleccion.equals(getResources().getString(R.string.textoMainCamara4))) {
                    GlobalVars.setConfigurar(4);
                    cargarConfigurador();
                }
                // Explicitly closes the list dialog once a camera has been handled.
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public void cargarConfigurador () {
        // The configurator opens only when the stored camera number is between 1 and 4. Any other
        // value does nothing.
        if ((GlobalVars.getConfigurar()>=1) & (GlobalVars.getConfigurar()<=4)) {
            Intent i = new Intent(Main.this, Configurador.class);
            startActivity(i);
        }
    }

    public void clickEnMenuEliminar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final CharSequence[] camaras = { getResources().getString(R.string.textoMainCamara1), getResources().getString(R.string.textoMainCamara2), getResources().getString(R.string.textoMainCamara3), getResources().getString(R.string.textoMainCamara4) };
        builder.setTitle(R.string.textoMainEliminarDatos);
        builder.setItems(camaras, new DialogInterface.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CharSequence seleccion = camaras[which].toString();
                if (seleccion.equals(getResources().getString(R.string.textoMainCamara1))) {
                    clickEnMenuEliminarEjecutar(1);
                } else if (seleccion.equals(getResources().getString(R.string.textoMainCamara2))) {
                    clickEnMenuEliminarEjecutar(2);
                } else if (seleccion.equals(getResources().getString(R.string.textoMainCamara3))) {
                    clickEnMenuEliminarEjecutar(3);
                } else if (seleccion.equals(getResources().getString(R.string.textoMainCamara4))) {
                    clickEnMenuEliminarEjecutar(4);
                }
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    public void clickEnMenuEliminarEjecutar(int camara) {
        // Each field is reset to the "_" placeholder and the brand to "Generic", both on disk and
        // in GlobalVars, so the next load sees the same state. The port lives in "pass<n>.cfg",
        // while "password<n>.cfg" holds the password.
        escribirArchivo("ip" + Integer.toString(camara) + ".cfg", "_");
        escribirArchivo("pass" + Integer.toString(camara) + ".cfg", "_");
        escribirArchivo("usuario" + Integer.toString(camara) + ".cfg", "_");
        escribirArchivo("password" + Integer.toString(camara) + ".cfg", "_");
        escribirArchivo("marca" + Integer.toString(camara) + ".cfg", "Generic");

        GlobalVars.setCamaraIP("_",camara);
        GlobalVars.setCamaraPuerto("_",camara);
        GlobalVars.setCamaraUsuario("_",camara);
        GlobalVars.setCamaraPassword("_",camara);
        GlobalVars.setCamaraMarca("Generic",camara);
        // The stored bitmap is cleared in its own try block, so a failure there does not stop the
        // view reset that follows.
        try {
            GlobalVars.setCamaraImagen(camara, null);
        } catch (Exception ex) {}

        // The frame goes back to the default camera drawable, its overlay is hidden and reset to
        // the record icon, and the active flag is cleared. Numbers outside 1 to 4 skip this step,
        // but the files above are still rewritten.
        switch (camara) {
            case 1:
                imagen1.setImageResource(R.drawable.camara);
                filmando1.setVisibility(ImageView.GONE);
                filmando1.setImageResource(R.drawable.record);
                GlobalVars.camara1activa = false;
                break;
            case 2:
                imagen2.setImageResource(R.drawable.camara);
                filmando2.setVisibility(ImageView.GONE);
                filmando2.setImageResource(R.drawable.record);
                GlobalVars.camara2activa = false;
                break;
            case 3:
                imagen3.setImageResource(R.drawable.camara);
                filmando3.setVisibility(ImageView.GONE);
                filmando3.setImageResource(R.drawable.record);
                GlobalVars.camara3activa = false;
                break;
            case 4:
                imagen4.setImageResource(R.drawable.camara);
                filmando4.setVisibility(ImageView.GONE);
                filmando4.setImageResource(R.drawable.record);
                GlobalVars.camara4activa = false;
                break;
            default:
                break;
        }
    }

    public void clickEnMenuRec() {
        clickEnMenuRecSi();
    }

    public void clickEnMenuRecSi() {
        // Capture needs the app's folder under Android/data. If it is missing, the folders are
        // created one level at a time, parent first, and checked again. If the check still fails,
        // an error dialog is shown.
        if (GlobalVars.verificarCarpeta("Android/data/ar.com.tornelio.camera.gallery")) {
            clickEnMenuRecVerificar();
        } else {
            GlobalVars.crearCarpeta("Android");
            GlobalVars.crearCarpeta("Android/data");
            GlobalVars.crearCarpeta("Android/data/ar.com.tornelio.camera.gallery");
            if (GlobalVars.verificarCarpeta("Android/data/ar.com.tornelio.camera.gallery")) {
                clickEnMenuRecVerificar();
            } else {
                clickEnMenuRecError();
            }
        }
    }

    public void clickEnMenuRecVerificar() {
        // Capture starts only when at least one camera is active and at least one camera passes
        // verificarCfgCamara. With no active camera the user is told to enable at least one. A
        // NullPointerException from the checks aborts quietly.
        if (GlobalVars.camara1activa || GlobalVars.camara2activa || GlobalVars.camara3activa || GlobalVars.camara4activa) {
            if (GlobalVars.camara1activa | GlobalVars.camara2activa | GlobalVars.camara3activa | GlobalVars.camara4activa) {
                try {
                    if ((GlobalVars.verificarCfgCamara(1)) | (GlobalVars.verificarCfgCamara(2)) | (GlobalVars.verificarCfgCamara(3)) | (GlobalVars.verificarCfgCamara(4))) {
                        clickEnMenuRecEmpezar();
                    }
                } catch (NullPointerException ex) {}
            }
        } else {
            clickEnMenuRecErrorAlMenosUna();
        }
    }

    public void clickEnMenuRecEmpezar() {
        // The flag is raised before the folder name is built. The name uses the pattern
        // year-month-day, a hyphen, then hour-minute-second with hyphens instead of colons,
        // followed by " - CAM ".
        GlobalVars.ServicioFilmar = true;
        Date data = new Date();
        GlobalVars.carpetafinal = new SimpleDateFormat("yyyy-MM-dd - HH-mm-ss").format(data) + " - CAM ";
        // Only active cameras get a record overlay, and inactive frames keep whatever overlay they
        // had.
        if (GlobalVars.camara1activa) {
            filmando1.setImageResource(R.drawable.record);
            filmando1.setVisibility(ImageView.VISIBLE);
        }
        if (GlobalVars.camara2activa) {
            filmando2.setImageResource(R.drawable.record);
            filmando2.setVisibility(ImageView.VISIBLE);
        }
        if (GlobalVars.camara3activa) {
            filmando3.setImageResource(R.drawable.record);
            filmando3.setVisibility(ImageView.VISIBLE);
        }
        if (GlobalVars.camara4activa) {
            filmando4.setImageResource(R.drawable.record);
            filmando4.setVisibility(ImageView.VISIBLE);
        }
    }

    public void clickEnMenuRecError() {
        mensaje(getResources().getString(R.string.textoMainErrorAlCrearCarpeta), getResources().getString(R.string.textoMainErrorTitulo), getResources().getString(R.string.textoMainAceptar));
    }

    public void clickEnMenuRecErrorAlMenosUna() {
        mensaje(getResources().getString(R.string.textoMainErrorAlMenosUna), getResources().getString(R.string.textoMainErrorTitulo), getResources().getString(R.string.textoMainAceptar));
    }

    public void clickEnMenuStop() {
        // Stopping clears the folder name so the next capture builds a new timestamp, and hides
        // the overlays only of active cameras.
        GlobalVars.ServicioFilmar = false;
        GlobalVars.carpetafinal = "";
        if (GlobalVars.camara1activa) {
            filmando1.setVisibility(ImageView.GONE);
        }
        if (GlobalVars.camara2activa) {
            filmando2.setVisibility(ImageView.GONE);
        }
        if (GlobalVars.camara3activa) {
            filmando3.setVisibility(ImageView.GONE);
        }
        if (GlobalVars.camara4activa) {
            filmando4.setVisibility(ImageView.GONE);
        }
        Toast.makeText(this, R.string.textoMainCapturasDetenidas, Toast.LENGTH_LONG).show();
    }

    public void clickEnHistorial() {
        try {
            // Any failure to open the history screen is ignored, so the menu stays usable.
            Intent i = new Intent(Main.this, Historial.class);
            startActivity(i);
        } catch (Exception ex){}
    }

    public void clickEnPolitica() {
        // The policy text comes from the politicas layout and is shown inside a dialog. Its button
        // has no action and simply dismisses it.
        LayoutInflater factory = LayoutInflater.from(Main.this);
        final View view = factory.inflate(R.layout.politicas, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(Main.this);
        builder.setTitle(getResources().getString(R.string.textoPolitica));
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.textoMainAceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();

    }

    public void clickEnAbout() {
        String aboutMessage = getResources().getString(R.string.textAboutMessage);
        String appName = getResources().getString(R.string.app_name);
        // The about text is HTML from resources, with the literal APPNAME token replaced by the
        // app name before rendering.
        aboutMessage = aboutMessage.replace("APPNAME", appName);

        TextView text = new TextView(this);
        text.setText(Html.fromHtml(aboutMessage));
        text.setPadding(10, 20, 10, 25);
        text.setGravity(Gravity.CENTER);

        // An EditText's default text size is in pixels, while setTextSize(float) expects sp.
        // Dividing by scaledDensity converts it: for example, 48 px at a scaledDensity of 3 gives
        // 16 sp.
        float densidadEscalada = getResources().getDisplayMetrics().scaledDensity;
        float defaultSize = new EditText(this).getTextSize() / densidadEscalada;
        text.setTextSize(defaultSize);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Main.this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.textoMainAcercaDe));
        alertDialogBuilder.setView(text);
        alertDialogBuilder.setIcon(R.drawable.ic_launcher);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.textoMainAceptar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    public void clickEnMenuSalir() {
        // While capturing, the activity only finishes and the service and flags are left running.
        // Otherwise the user is asked to confirm, and only "yes" goes on to a full shutdown.
        if (GlobalVars.ServicioFilmar) {
            try {
                Main.this.finish();
            } catch (Exception ex) {}
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            clickEnMenuSalirSi();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.textoMainSalirMensaje).setPositiveButton(R.string.textoMainSi, dialogClickListener)
                    .setNegativeButton(R.string.textoMainNo, dialogClickListener).show();
        }
    }

    public void clickEnMenuSalirSi() {
        try {
            // Full shutdown clears the streaming session and every active flag, so the next
            // onCreate takes the reset branch. It then stops the service before finishing.
            GlobalVars.ServicioStreaming = false;
            GlobalVars.yainiciado=false;
            GlobalVars.camara1activa=false;
            GlobalVars.camara2activa=false;
            GlobalVars.camara3activa=false;
            GlobalVars.camara4activa=false;

            Intent i = new Intent(Main.this, CameraGallery.class);
            stopService(i);

            Main.this.finish();
        } catch (Exception ex) {}
    }
    //MENU

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            // Back is handled on key up and only for the first event, so a held key does not
            // repeat it.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
                // All four frames visible means the grid is showing, so back leads to the exit
                // flow. Returning false without calling super keeps the default back handling,
                // which would finish the activity, from running.
                if (marco1.getVisibility() == View.VISIBLE && marco2.getVisibility() == View.VISIBLE && marco3.getVisibility() == View.VISIBLE && marco4.getVisibility() == View.VISIBLE) {
                    //SI MUESTRO LAS 4 IMAGENES
                    clickEnMenuSalir();
                    return false;
                } else {
                    //SI ESTOY EN ZOOM
                    marco1.setPadding(0, 0, 1, 1);
                    // The zoom is undone by restoring the divider paddings from onCreate and
                    // making every frame and both rows visible again.
                    marco2.setPadding(1, 0, 0, 1);
                    marco3.setPadding(0, 1, 1, 0);
                    marco4.setPadding(1, 1, 0, 0);
                    marco1.setVisibility(View.VISIBLE);
                    marco2.setVisibility(View.VISIBLE);
                    marco3.setVisibility(View.VISIBLE);
                    marco4.setVisibility(View.VISIBLE);
                    fila1.setVisibility(View.VISIBLE);
                    fila2.setVisibility(View.VISIBLE);
                    return false;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                //ACTIVA EL MENU POPUP
                if (mainMenu!=null){
                    // The menu key opens the same popup as the settings action, but only once the
                    // options menu exists.
                    mainMenu.performIdentifierAction(R.id.action_settings, 0);
                }
            }
        } catch (NullPointerException ex) {}

        // Other keys, and the menu key, fall through to the default handling. A
        // NullPointerException from views that are not ready is ignored.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Maps the tapped view, either a camera image or its overlay, to that camera's number. Both
     * views of a frame behave the same way.
     */
    public void myClickHandler(View v) {
        try {
            if ((v.getId() == R.id.imagen1) | (v.getId()==R.id.filmando1)) {
                clickEnImagen(1);
            }
            else if ((v.getId() == R.id.imagen2) | (v.getId()==R.id.filmando2)) {
                clickEnImagen(2);
            }
            else if ((v.getId() == R.id.imagen3) | (v.getId()==R.id.filmando3)) {
                clickEnImagen(3);
            }
            else if ((v.getId() == R.id.imagen4) | (v.getId()==R.id.filmando4)) {
                clickEnImagen(4);
            }
        }  catch (NoClassDefFoundError ex) {
        }  catch (Exception ex) {}
    }

    /**
     * Each case works the same way. An active camera is zoomed by zeroing its padding and hiding
     * the other frames and one row. A configured but inactive camera shows a "loading" toast. An
     * IP that is still the placeholder shows a hint and opens the popup menu. In any other case
     * nothing happens.
     */
    public void clickEnImagen(int camara) {
        switch (camara) {
            case 1:
                if (GlobalVars.camara1activa) {
                    marco1.setPadding(0, 0, 0, 0);
                    marco2.setVisibility(View.GONE);
                    marco3.setVisibility(View.GONE);
                    marco4.setVisibility(View.GONE);
                    // Cameras 1 and 2 hide fila2, while cameras 3 and 4 hide fila1.
                    fila2.setVisibility(View.GONE);
                } else {
                    if (!GlobalVars.camara1activa && GlobalVars.verificarCfgCamara(1)) {
                        Toast.makeText(this, getResources().getString(R.string.textoCargandoPorFavorEspere), Toast.LENGTH_LONG).show();
                    } else {
                        if (GlobalVars.getCamaraIP(1).length()==1) {
                            Toast.makeText(this, getResources().getString(R.string.textoUseBotonMenuParaConfigurarCamara), Toast.LENGTH_LONG).show();
                            if (mainMenu!=null){
                                mainMenu.performIdentifierAction(R.id.action_settings, 0);
                            }
                        }
                    }
                }
                break;
            case 2:
                if (GlobalVars.camara2activa) {
                    marco2.setPadding(0, 0, 0, 0);
                    marco1.setVisibility(View.GONE);
                    marco3.setVisibility(View.GONE);
                    marco4.setVisibility(View.GONE);
                    fila2.setVisibility(View.GONE);
                } else {
                    if (!GlobalVars.camara2activa && GlobalVars.verificarCfgCamara(2)) {
                        Toast.makeText(this, getResources().getString(R.string.textoCargandoPorFavorEspere), Toast.LENGTH_LONG).show();
                    } else {
                        if (GlobalVars.getCamaraIP(2).length()==1) {
                            Toast.makeText(this, getResources().getString(R.string.textoUseBotonMenuParaConfigurarCamara), Toast.LENGTH_LONG).show();
                            if (mainMenu!=null){
                                mainMenu.performIdentifierAction(R.id.action_settings, 0);
                            }
                        }
                    }
                }
                break;
            case 3:
                if (GlobalVars.camara3activa) {
                    marco3.setPadding(0, 0, 0, 0);
                    marco1.setVisibility(View.GONE);
                    marco2.setVisibility(View.GONE);
                    marco4.setVisibility(View.GONE);
                    fila1.setVisibility(View.GONE);
                } else {
                    if (!GlobalVars.camara3activa && GlobalVars.verificarCfgCamara(3)) {
                        Toast.makeText(this, getResources().getString(R.string.textoCargandoPorFavorEspere), Toast.LENGTH_LONG).show();
                    } else {
                        if (GlobalVars.getCamaraIP(3).length()==1) {
                            Toast.makeText(this, getResources().getString(R.string.textoUseBotonMenuParaConfigurarCamara), Toast.LENGTH_LONG).show();
                            if (mainMenu!=null){
                                mainMenu.performIdentifierAction(R.id.action_settings, 0);
                            }
                        }
                    }
                }
                break;
            case 4:
                if (GlobalVars.camara4activa) {
                    marco4.setPadding(0, 0, 0, 0);
                    marco1.setVisibility(View.GONE);
                    marco2.setVisibility(View.GONE);
                    marco3.setVisibility(View.GONE);
                    fila1.setVisibility(View.GONE);
                } else {
                    if (!GlobalVars.camara4activa && GlobalVars.verificarCfgCamara(4)) {
                        Toast.makeText(this, getResources().getString(R.string.textoCargandoPorFavorEspere), Toast.LENGTH_LONG).show();
                    } else {
                        if (GlobalVars.getCamaraIP(4).length()==1) {
                            Toast.makeText(this, getResources().getString(R.string.textoUseBotonMenuParaConfigurarCamara), Toast.LENGTH_LONG).show();
                            if (mainMenu!=null){
                                mainMenu.performIdentifierAction(R.id.action_settings, 0);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides row 1 or row 2, looking each up by id rather than through the static fields. Any other
     * row number is ignored.
     */
    public void EsconderFila(int fila) {
        switch (fila) {
            case 1:
                final LinearLayout linearLayout1 = findViewById(R.id.fila1);
                linearLayout1.setVisibility(View.GONE);
                break;
            case 2:
                final LinearLayout linearLayout2 = findViewById(R.id.fila2);
                linearLayout2.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //ABRIR Y CERRAR ARCHIVOS
    public String abrirArchivo(String nombre) {
        // The result is the first line of a private file. It is "_" when the file cannot be opened
        // or read, and null when the file is empty, because readLine returns null at end of
        // stream.
        String valor="_";
        FileInputStream fin = null;
        try {
            fin = openFileInput(nombre);
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader br = new BufferedReader(isr);
            valor = br.readLine();
            br.close();
        } catch (IOException e) {
        }

        return valor;
    }

    public void escribirArchivo(String nombre, String contenido) {
        FileOutputStream fous = null;
        try {
            // MODE_PRIVATE replaces the whole file with the new content.
            fous = openFileOutput(nombre, MODE_PRIVATE);
            // The content is encoded with the platform default charset. Write failures are
            // swallowed, so callers cannot tell whether the file was saved.
            fous.write(contenido.getBytes());
            fous.close();
        } catch (IOException e) {
        }
    }

    public void abrirIPCfg() {
        abrirIPCfgAbrir(1);
        abrirIPCfgAbrir(2);
        abrirIPCfgAbrir(3);
        abrirIPCfgAbrir(4);
    }

    public void abrirIPCfgAbrir(int camara) {
        String iprecuperado = abrirArchivo("ip" + Integer.toString(camara) + ".cfg");
        // When the file cannot be opened, abrirArchivo returns its own "_" literal, which this
        // identity test matches, so a placeholder file is written. The value read is stored in
        // GlobalVars either way.
        if (iprecuperado == "_") {
            escribirArchivo("ip" + Integer.toString(camara) + ".cfg", "_");
        }
        GlobalVars.setCamaraIP(iprecuperado, camara);
    }

    public void abrirPortCfg() {
        abrirPortCfgAbrir(1);
        abrirPortCfgAbrir(2);
        abrirPortCfgAbrir(3);
        abrirPortCfgAbrir(4);
    }

    public void abrirPortCfgAbrir(int camara) {
        // The port is read from "pass<n>.cfg", the same file the delete action resets.
        String portrecuperado = abrirArchivo("pass" + Integer.toString(camara) + ".cfg");
        if (portrecuperado == "_") {
            escribirArchivo("pass" + Integer.toString(camara) + ".cfg", "_");
        }
        GlobalVars.setCamaraPuerto(portrecuperado, camara);
    }

    public void abrirUsuarioCfg() {
        abrirUsuarioCfgAbrir(1);
        abrirUsuarioCfgAbrir(2);
        abrirUsuarioCfgAbrir(3);
        abrirUsuarioCfgAbrir(4);
    }

    public void abrirUsuarioCfgAbrir(int camara) {
        String usuariorecuperado = abrirArchivo("usuario" + Integer.toString(camara) + ".cfg");
        // Both a placeholder and an empty file give an empty user name in memory, and the file is
        // rewritten with "_".
        if (usuariorecuperado == "_") {
            escribirArchivo("usuario" + Integer.toString(camara) + ".cfg", "_");
            GlobalVars.setCamaraUsuario("",camara);
        } else if (usuariorecuperado == null) {
            escribirArchivo("usuario" + Integer.toString(camara) + ".cfg", "_");
            GlobalVars.setCamaraUsuario("",camara);
        } else {
            GlobalVars.setCamaraUsuario(usuariorecuperado, camara);
        }
    }

    public void abrirPasswordCfg() {
        abrirPasswordCfgAbrir(1);
        abrirPasswordCfgAbrir(2);
        abrirPasswordCfgAbrir(3);
        abrirPasswordCfgAbrir(4);
    }

    public void abrirPasswordCfgAbrir(int camara) {
        String passwordrecuperado = abrirArchivo("password" + Integer.toString(camara) + ".cfg");
        // The same handling as the user name: a placeholder or an empty file stores "" and
        // rewrites "_".
        if (passwordrecuperado == "_") {
            escribirArchivo("password" + Integer.toString(camara) + ".cfg", "_");
            GlobalVars.setCamaraPassword("",camara);
        } else if (passwordrecuperado == null) {
            escribirArchivo("password" + Integer.toString(camara) + ".cfg", "_");
            GlobalVars.setCamaraPassword("",camara);
        }  else {
            GlobalVars.setCamaraPassword(passwordrecuperado, camara);
        }
    }

    public void abrirMarcaCfg() {
        abrirMarcaCfgAbrir(1);
        abrirMarcaCfgAbrir(2);
        abrirMarcaCfgAbrir(3);
        abrirMarcaCfgAbrir(4);
    }

    public void abrirMarcaCfgAbrir(int camara) {
        String marcarecuperado = abrirArchivo("marca" + Integer.toString(camara) + ".cfg");
        // A missing brand file falls back to "Generic", both on disk and in memory.
        if (marcarecuperado == "_") {
            escribirArchivo("marca" + Integer.toString(camara) + ".cfg", "Generic");
            marcarecuperado = "Generic";
        }
        GlobalVars.setCamaraMarca(marcarecuperado, camara);
    }

    public void abrirMarcaListado() {
        abrirMarcaListadoAbrir(1);
        abrirMarcaListadoAbrir(2);
        abrirMarcaListadoAbrir(3);
        abrirMarcaListadoAbrir(4);
    }

    public void abrirMarcaListadoAbrir(int camara) {
        // camerasName and camerasURL are read as parallel arrays, so the same index links a brand
        // name to its URL.
        List<String> camerasName = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.camerasName)));
        List<String> camerasURL = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.camerasURL)));
        try {

            // The brand is resolved only when both the IP and the port are longer than the
            // one-character placeholder.
            if ((GlobalVars.getCamaraIP(camara).length() > 1) && (GlobalVars.getCamaraPuerto(camara).length() > 1)) {
                for (int i = 0; i < camerasName.size(); i++) {
                    // Matching is by substring: the first name that contains the stored brand
                    // wins, and setting i to the size ends the loop. A brand of "Generic" picks
                    // the first name containing "Generic".
                    if (camerasName.get(i).contains(GlobalVars.getCamaraMarca(camara))) {
                        GlobalVars.setCamaraMarcaURL(camerasURL.get(i), camara);
                        i = camerasName.size();
                    }
                }
            }
        } catch (NullPointerException ex) {
            // A null value in the lookup, for example a null brand passed to contains, falls back
            // to the first URL in the list.
            GlobalVars.setCamaraMarcaURL(camerasURL.get(0), camara);
        }
    }

    /**
     * Reloads the IP files and then counts the cameras whose IP is not exactly "_", giving a
     * result from 0 to 4.
     */
    public int IPsConfiguradas() {
        int items = 0;
        abrirIPCfg();
        for (int i = 1; i < 5; i++) {
            if (!"_".equals(GlobalVars.getCamaraIP(i))) {
                items++;
            }
        }
        return items;
    }

    /**
     * The same count for ports, after reloading the "pass<n>.cfg" files.
     */
    public int PortsConfigurados() {
        int items = 0;
        abrirPortCfg();
        for (int i = 1; i < 5; i++) {
            if (!"_".equals(GlobalVars.getCamaraPuerto(i))) {
                items++;
            }
        }
        return items;
    }

    public void actualizarfotos() {
        // The && means ports are reloaded and counted only when at least one IP is configured.
        if ((IPsConfiguradas()>0) && (PortsConfigurados()>0)) {
            // yainiciado makes this run once per streaming session. It stays true until onCreate
            // resets it without a running session or the exit flow clears it.
            if (GlobalVars.yainiciado == false) {
                GlobalVars.yainiciado = true;
                // Cameras that are configured but not yet active get the loading icon, which their
                // overlay shows until something else replaces it.
                if (!GlobalVars.camara1activa) {
                    if (GlobalVars.verificarCfgCamara(1)) {
                        filmando1.setImageResource(R.drawable.cargando);
                        filmando1.setVisibility(ImageView.VISIBLE);
                    }
                }
                if (!GlobalVars.camara2activa) {
                    if (GlobalVars.verificarCfgCamara(2)) {
                        filmando2.setImageResource(R.drawable.cargando);
                        filmando2.setVisibility(ImageView.VISIBLE);
                    }
                }
                if (!GlobalVars.camara3activa) {
                    if (GlobalVars.verificarCfgCamara(3)) {
                        filmando3.setImageResource(R.drawable.cargando);
                        filmando3.setVisibility(ImageView.VISIBLE);
                    }
                }
                if (!GlobalVars.camara4activa) {
                    if (GlobalVars.verificarCfgCamara(4)) {
                        filmando4.setImageResource(R.drawable.cargando);
                        filmando4.setVisibility(ImageView.VISIBLE);
                    }
                }
            }
        }
    }

    //VENTANAS Y MENSAJES
    public void mensaje(String mensaje, String titulo, String boton) {
        // A one-button informational dialog. The empty listener means the button only dismisses
        // it.
        new AlertDialog.Builder(this).setTitle(titulo).setMessage(mensaje).setPositiveButton(boton, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        }).show();
    }
    //VENTANAS Y MENSAJES

    @TargetApi(Build.VERSION_CODES.M)
    public void iniciarVerificacionMarshmallow() {
        // Only the read permission is checked. If it is missing, read and write are requested
        // together under code 123, which onRequestPermissionsResult matches.
        int permissionStatus = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            int requestCode = 123;
            requestPermissions(permissions, requestCode);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 123 that carry at least one entry are looked at, and the
        // first entry is the read permission requested first.
        if (requestCode == 123 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }
}
