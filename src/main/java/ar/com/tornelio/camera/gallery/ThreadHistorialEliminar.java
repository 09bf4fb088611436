/*
 * Deletes one history folder chosen by position while a non-cancelable "deleting" dialog blocks
 * the screen. The background step joins GlobalVars.ruta with the folder name stored at that
 * position, removes each entry inside, then removes the folder. onPostExecute only dismisses the
 * dialog.
 */
package ar.com.tornelio.camera.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

public class ThreadHistorialEliminar extends AsyncTask<String, Void, Bitmap> {

    private int position;
    
    private Activity actividad;
    
    private ProgressDialog myDialog;
    
    // Comienzo de la clase.
    public ThreadHistorialEliminar(int position, Activity mactividad) {
    	
    	this.actividad = mactividad;
    	
        this.position = position;
        
    }

    // Esto se ejecuta antes de iniciar la tarea.
    @Override
    protected void onPreExecute() {
    	
        super.onPreExecute();
        
        myDialog = new ProgressDialog(actividad);
		myDialog.setMessage(actividad.getResources().getString(R.string.deleting));
		
		myDialog.setCancelable(false);
        
        myDialog.show();
	      
    }
 
    // Esto se ejecuta cuando la tarea ya fue realizada.
    @Override
    public void onPostExecute(Bitmap bitmap) {
    	
       	myDialog.dismiss();
    	
    	actividad.toString();

    }

    // Ejecución desde un hilo.
    @Override
    public Bitmap doInBackground(String... urls) {
    	
		try {
			 
    		File directorio = new File(GlobalVars.ruta + "/" + GlobalVars.getHistorialBruto(position));
    		
    		if (directorio.isDirectory()){
    		    String[] children = directorio.list();
    		    // Only direct entries are deleted, and File.delete removes a directory only when
    		    // it is empty. A folder holding subfolders with content therefore stays, and no
    		    // delete result is checked.
    		    for (int i = 0; i < children.length; i++) {
    		        new File(directorio, children[i]).delete();
    		    }
    		}
    		
			// This runs even when the path is not a directory, so a plain file with that name is
			// removed too.
			directorio.delete();
    		
		}
		catch(Exception e) {}
    	    	
        return null;
        
    }

}
