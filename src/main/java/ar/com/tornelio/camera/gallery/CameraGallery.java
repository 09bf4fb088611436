/*
 * While the service exists, a runnable on GlobalVars.mHandler checks cameras 1 to 4 and starts a
 * ThreadFrameDescargar for each one that passes verificarCfgCamara, then posts itself again one
 * second later. onCreate starts the loop and onDestroy removes the pending run, which ends it.
 * Array slot 0 is never used.
 */
package ar.com.tornelio.camera.gallery;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

/**
 * Servicio que, mientras corre, descarga cada segundo un frame de cada cámara configurada.
 */
public class CameraGallery extends Service {

    // Última descarga de cada cámara: no se pide otra mientras esa siga pendiente.
    private ThreadFrameDescargar[] descargas = new ThreadFrameDescargar[5];

    private Runnable mDescargar = new Runnable() {
        public void run() {
            for (int camara = 1; camara <= 4; camara++) {
                // A camera gets a new download only when it has none yet or its last one is
                // FINISHED. A camera still downloading is skipped and is tried again on the next
                // tick.
                if (GlobalVars.verificarCfgCamara(camara) && (descargas[camara] == null || descargas[camara].getStatus() == AsyncTask.Status.FINISHED)) {
                    descargas[camara] = new ThreadFrameDescargar(camara);
                    descargas[camara].execute();
                }
            }
            GlobalVars.mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalVars.mHandler.post(mDescargar);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        GlobalVars.mHandler.removeCallbacks(mDescargar);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
