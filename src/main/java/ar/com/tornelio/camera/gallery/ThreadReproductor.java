/*
 * Decodes the full image at GlobalVars.getFotoCamara() on a background thread, then puts it in the
 * given ImageView. Any decode error or out-of-memory error becomes a null result, which is passed
 * to the view unchanged.
 */
package ar.com.tornelio.camera.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

public class ThreadReproductor extends AsyncTask<String, Void, Bitmap> {

    ImageView bmImage;

    // Comienzo de la clase.
    public ThreadReproductor(ImageView bmImage) {
    	
    	try {	    	
	        this.bmImage = bmImage;
    	} catch(OutOfMemoryError | Exception e) {
    	}
        
    }

    @Override
    public void onPostExecute(Bitmap result) {
    	
    	try {	    	 
	        bmImage.setImageBitmap(result);
    	} catch(OutOfMemoryError | Exception e) {
    	}

    }

    @Override
    public Bitmap doInBackground(String... urls) {

		try {	    	 
		    return BitmapFactory.decodeFile(GlobalVars.getFotoCamara());
		} catch(OutOfMemoryError | Exception e) {
			return null;
		}

    }
    
}
