/*
 * Fetches the current still from one of four cameras, chosen by the number given to the
 * constructor, and sends it to that camera's slot on the main screen. doInBackground builds the
 * URL and the HTTP Basic header for that number from GlobalVars and decodes the reply. It falls
 * back to an R.drawable.nada placeholder on failure and returns null for images 10 pixels wide or
 * less. onPostExecute sets the bitmap on Main's static ImageView for that camera, stores it with
 * GlobalVars.setCamaraImagen, and hides the camera's filmando view on its first frame. While
 * ServicioFilmar is set, it also passes the frame to GlobalVars.guardarFrame.
 */
package ar.com.tornelio.camera.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;

/**
 * Tarea en segundo plano que descarga un frame de video y lo muestra por pantalla.
 */
public class ThreadFrameDescargar extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Camera slot from 1 to 4. Any other value matches no case in onPostExecute, so nothing is
	 * shown.
	 */
	int camaranumero=0;
	
    public ThreadFrameDescargar(int camara) {
    	camaranumero=camara;
    }

    @Override
    public void onPostExecute(Bitmap result) {
    	try {
        	if (result != null) { 
        		// Null results and images 10 pixels wide or less leave the screen unchanged, and
        		// no error is reported.
        		if (result.getWidth()>10) {
        			switch (camaranumero)
        			{
        			case 1:
        				Main.imagen1.setImageBitmap(result);
        				try {
        					// A failure while storing the image is ignored, so the flag and view
        					// below are still updated.
        					GlobalVars.setCamaraImagen(camaranumero, result);
        				} catch (Exception e) {}
        				// While the flag is false, the first good frame sets it and hides
        				// filmando1, and later frames skip this step.
        				if(GlobalVars.camara1activa==false) { 
        					GlobalVars.camara1activa=true;
        					Main.filmando1.setVisibility(View.GONE); 
        				}
        				// Frames are saved only while ServicioFilmar is set. Cases 2 to 4 repeat
        				// this pattern with their own views and flags.
        				if(GlobalVars.ServicioFilmar) {
    						GlobalVars.guardarFrame(result,1);
        				}
        				break;
        			case 2:
        				Main.imagen2.setImageBitmap(result);
        				try {
        					GlobalVars.setCamaraImagen(camaranumero, result);
        				} catch (Exception e) {}
        				if(GlobalVars.camara2activa==false) {
        					GlobalVars.camara2activa=true;
        					Main.filmando2.setVisibility(View.GONE); 
        				}
        				if(GlobalVars.ServicioFilmar) {
    						GlobalVars.guardarFrame(result,2);
        				}
        				break;
        			case 3:
        				Main.imagen3.setImageBitmap(result);
        				try {
        					GlobalVars.setCamaraImagen(camaranumero, result);
        				} catch (Exception e) {}
        				if(GlobalVars.camara3activa==false) {
        					GlobalVars.camara3activa=true;
        					Main.filmando3.setVisibility(View.GONE); 
        				}
        				if(GlobalVars.ServicioFilmar) {
    						GlobalVars.guardarFrame(result,3);
        				}
        				break;
        			case 4:
        				Main.imagen4.setImageBitmap(result);
        				try {
        					GlobalVars.setCamaraImagen(camaranumero, result);
        				} catch (Exception e) {}
        				if(GlobalVars.camara4activa==false) {
        					GlobalVars.camara4activa=true;
        					Main.filmando4.setVisibility(View.GONE); 
        				}
        				if(GlobalVars.ServicioFilmar) {
    						GlobalVars.guardarFrame(result,4);
        				}
        				break;
        			}
        		}
        	}
    	} catch (OutOfMemoryError | Exception e) { }
    }

	@Override
    public Bitmap doInBackground(String... theUrl) {
        Bitmap mIcon = BitmapFactory.decodeResource(GlobalVars.contexto.getResources(), R.drawable.nada);
        
        try {
            // The URL is read from GlobalVars on every run, so a changed camera setting applies
            // from the next download.
            URL url = new URL(GlobalVars.devolverURL(camaranumero)); 
            final HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty("User-agent", "Mozilla/4.0");

            String usuario="";
            String autorizacion="";
            // Estas cámaras esperan la contraseña ya codificada en Base64 dentro de las credenciales
            if (GlobalVars.devolverURL(camaranumero).contains("/stream/snapshot.jpg"))
            {
                // Each lookup failure is swallowed. A failed user lookup leaves the user empty,
                // and a failed password lookup leaves the credentials as "user:" with nothing
                // after the colon.
                try { usuario=GlobalVars.getCamaraUsuario(camaranumero); } catch (Exception e) { }
                String credenciales=usuario+":";
                // The password is Base64-encoded before joining, then the whole
                // "user:encodedPassword" is encoded again.
                try { credenciales=credenciales+new String(new Base64().encode(GlobalVars.getCamaraPassword(camaranumero).getBytes())); } catch (Exception e) { }
                try { autorizacion="Basic " + new String(new Base64().encode(credenciales.getBytes())); } catch (Exception e) { }
            }
            else
            {
                try { usuario=GlobalVars.getCamaraUsuario(camaranumero); } catch (Exception e) { }
                String credenciales=usuario+":";
                try { credenciales=credenciales+GlobalVars.getCamaraPassword(camaranumero); } catch (Exception e) { }
                try { autorizacion="Basic " + new String(new Base64().encode(credenciales.getBytes())); } catch (Exception e) { }
            }
            // If encoding failed, autorizacion is still the empty string and that value is what
            // gets set.
            try { urlConnection.setRequestProperty("Authorization", autorizacion); } catch (Exception e) { }
            
            urlConnection.connect();
            // An HTTP error status of 400 or more makes getInputStream throw, which returns the
            // placeholder through the IOException handler.
            final InputStream in = urlConnection.getInputStream();
           
            if (urlConnection.getResponseCode()==-1){
                return mIcon;
            }
            
            mIcon = BitmapFactory.decodeStream(in);
            in.close();
            urlConnection.disconnect();
            if (mIcon==null)
            {
            	return mIcon;
            }
            // Returning null here makes onPostExecute ignore the result.
            if (mIcon.getWidth()<=10) {
				return null;
			}
			       
            } catch (MalformedURLException e) { 
            	return mIcon;                
            } catch (IOException e) { 
            	return mIcon;
            } catch (RuntimeException e) { 
            	return mIcon;
            } catch (OutOfMemoryError e) { 
            	return mIcon;
            } catch (Exception e) {
            	return mIcon;
            }
            
         	return mIcon;
    }
}
