/*
 * Shows a non-cancelable loading dialog while GlobalVars prepares the player screen. The
 * background step calls verDirectorio, then ponerHoraFinal and ponerFecha with the two TextViews,
 * in that order, and onPostExecute dismisses the dialog. Each call is wrapped in its own try, so a
 * failure in one still lets the later ones run.
 */
package ar.com.tornelio.camera.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.TextView;

public class ThreadReproductorInicio extends AsyncTask<String, Void, Bitmap> {

    private Activity actividad;
    
    private TextView horafinal;
    private TextView fecha;
    
    private ProgressDialog myDialog;
    
    // Comienzo de la clase.
    public ThreadReproductorInicio(Activity actividad, TextView mhorafinal, TextView mfecha) {

        this.actividad = actividad;
        this.horafinal = mhorafinal;   
        this.fecha = mfecha;  
	    
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        
        myDialog = new ProgressDialog(this.actividad);
		
		myDialog.setMessage(this.actividad.getResources().getString(R.string.loading));
		
		myDialog.setCancelable(false);
	      
		myDialog.show();
		
    }
 
    @Override
    public void onPostExecute(Bitmap bmImage) {
    
		myDialog.dismiss();
    
        try {                
        	this.actividad.toString();
        } catch(OutOfMemoryError | Exception e) {
        }
        
    }

    @Override
    public Bitmap doInBackground(String... params1) {

        // Runs first, before the time and date methods receive their TextViews.
        try {
        	GlobalVars.verDirectorio();
        } catch(OutOfMemoryError | Exception e) {  }
        
        try {
        	GlobalVars.ponerHoraFinal(this.horafinal);
        } catch(OutOfMemoryError | Exception e) {  }
        
        try {
        	GlobalVars.ponerFecha(this.fecha);
        } catch(OutOfMemoryError | Exception e) {  }
        
        // No bitmap is produced; the result type only satisfies the AsyncTask signature.
        return null;
        
    }
    
}
