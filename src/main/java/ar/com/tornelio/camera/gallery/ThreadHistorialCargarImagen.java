/*
 * Loads the preview image for one history folder in the background and places it in an ImageView.
 * The folder is chosen by position in the folder list that GlobalVars keeps, which ThreadHistorial
 * fills from the history folders it finds. The task picks the folder's first listed file, decodes
 * it subsampled and scales it to 320x240. When nothing usable comes back, the view gets the
 * default camara drawable instead.
 */
package ar.com.tornelio.camera.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

public class ThreadHistorialCargarImagen extends AsyncTask<String, Void, Bitmap> {

    private ImageView imageview;
    private String ruta;
    /**
     * Index into GlobalVars.getHistorialBrutoCarpetas, so it must match the grid position the
     * adapter asked for.
     */
    private int position;

    // Comienzo de la clase.
    public ThreadHistorialCargarImagen(ImageView imageview, int position) {
    	
        this.imageview = imageview;
        this.position = position;
        
    }

    // Esto se ejecuta antes de iniciar la tarea.
    @Override
    protected void onPreExecute() {
    	
        super.onPreExecute();
	      
    }
 
    // Esto se ejecuta cuando la tarea ya fue realizada.
    @Override
    public void onPostExecute(Bitmap bitmap) {
    	
        // A null result means the folder was missing, empty or undecodable, so the default
        // drawable is shown.
        if (bitmap==null) {
            try {
            	this.imageview.setImageResource(R.drawable.camara);
            } catch(OutOfMemoryError | Exception ee) {  }
        }
        else {
            try {
            	// A NullPointerException or OutOfMemoryError leaves the view as it was; any other
            	// exception falls back to the default drawable.
            	this.imageview.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 320, 240, false));
            } catch(OutOfMemoryError | NullPointerException e) {
            } catch(Exception e) {			
            	// Ante otro error, mostrar la imagen por defecto.
            	try {
            		this.imageview.setImageResource(R.drawable.camara);
            	} catch(OutOfMemoryError | Exception ee) {  }
    		}            
        }
        
    }

    // Ejecución desde un hilo.
    @Override
    public Bitmap doInBackground(String... urls) {

        // Obtener en un array los archivos de esa carpeta.
    	File file = null;
        // File.list() gives no guaranteed order, so "first file" is whatever the file system
        // returns. If the folder is gone, list() returns null and indexing throws; if it is empty,
        // index 0 is out of bounds. Both are caught below and leave file null.
        String[] archivosEnCarpeta = new File(GlobalVars.getHistorialBrutoCarpetas(position)).list();
        try {
        	this.ruta = GlobalVars.getHistorialBrutoCarpetas(position) + "/" + archivosEnCarpeta[0];
        	file = new File(GlobalVars.getHistorialBrutoCarpetas(position) + "/" + archivosEnCarpeta[0]);
        } catch(Exception e) {  }
        
        if (file==null) {
        	return null;        	
        }
        
        if (file.exists()) {
            try {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Decoding subsampled keeps memory low, since only a 320x240 thumbnail is needed.
                options.inSampleSize = 9;
                options.inPurgeable = true;
                final Bitmap bitmap = BitmapFactory.decodeFile(ruta, options);
                // decodeFile returns null for a file it cannot decode, and scaling null throws,
                // which the catches turn into a null result.
                return Bitmap.createScaledBitmap(bitmap, 320, 240, false);
            } catch(OutOfMemoryError ee) {
            	return null;
            } catch(NullPointerException ee) {
            	return null;
            } catch(Exception ee) {
            	return null;
            }
        }
        else {
        	return null;
        }

    }
    
}
