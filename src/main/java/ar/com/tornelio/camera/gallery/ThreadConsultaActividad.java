/*
 * Tests a camera URL with HTTP Basic credentials by downloading one image in the background and
 * reporting the result. doInBackground ignores its arguments and uses the URL, user and password
 * from the constructor. It returns the decoded bitmap, null for an image 10 pixels wide or less,
 * or a placeholder decoded from R.drawable.nada on any failure. onPostExecute shows the image with
 * a success message when it is wider than 10 pixels; otherwise it shows R.drawable.camara with an
 * error message through GlobalVars.mensajeEstado.
 */
package ar.com.tornelio.camera.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Tarea en segundo plano que prueba la conexión con la cámara y muestra la imagen obtenida.
 */
public class ThreadConsultaActividad extends AsyncTask<String, Void, Bitmap> {
    ImageView ObjetoImage;   
	String rutaurl, username, password;
	Context contexto;
    static final HttpClient httpclient = new DefaultHttpClient();

    public ThreadConsultaActividad(ImageView objetoimage, String laurl, String usuario, String clave) {
    	this.ObjetoImage = objetoimage;
    	this.rutaurl = laurl;
    	this.username = usuario;
    	this.password = clave;
    }

    @Override
    public void onPostExecute(Bitmap result) {
    	try {
        	if (result != null) { 
        		if (result.getWidth()>10) {
                	ObjetoImage.setImageBitmap(result);
       	            GlobalVars.mensajeEstado(GlobalVars.contexto.getResources().getString(R.string.textoConfiguradorConectandoExito));
        		} else {
    	        	ObjetoImage.setImageResource(R.drawable.camara);
   	                GlobalVars.mensajeEstado(GlobalVars.contexto.getResources().getString(R.string.textoConfiguradorConectandoError));
        		}
        	}
        	else
        	{
	        	ObjetoImage.setImageResource(R.drawable.camara);
	        	GlobalVars.mensajeEstado(GlobalVars.contexto.getResources().getString(R.string.textoConfiguradorConectandoError));
        	}
    	} catch (OutOfMemoryError | Exception e) {
        	ObjetoImage.setImageResource(R.drawable.camara);
        	GlobalVars.mensajeEstado(GlobalVars.contexto.getResources().getString(R.string.textoConfiguradorConectandoError));
    	}
    }

	@Override
    public Bitmap doInBackground(String... theUrl) {
        // Default result, returned unchanged by every failure path below.
        Bitmap mIcon = BitmapFactory.decodeResource(GlobalVars.contexto.getResources(), R.drawable.nada);
        
        try {
            URL url = new URL(rutaurl); 
            final HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
            // Connect and read each give up after 5 seconds, and the resulting exception returns
            // the placeholder.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty("User-agent", "Mozilla/4.0");
            
            // Estas cámaras esperan la contraseña ya codificada en Base64 dentro de las credenciales
            if (rutaurl.contains("/stream/snapshot.jpg"))
            {
                // The password is Base64-encoded on its own first, then "user:encodedPassword" is
                // encoded again for the header.
                byte[] bytes = username.concat(":").concat(new String(new Base64().encode(password.getBytes()))).getBytes(); 
                urlConnection.setRequestProperty("Authorization", "Basic " + new String(new Base64().encode(bytes)));
            }
            else
            {
                // The standard Basic form, where "user:password" is encoded once.
                byte[] bytes = username.concat(":").concat(password).getBytes(); 
                urlConnection.setRequestProperty("Authorization", "Basic " + new String(new Base64().encode(bytes)));
            }
           
            urlConnection.connect();
            // For an HTTP error status of 400 or more, getInputStream throws an IOException, so
            // those replies also return the placeholder.
            final InputStream in = urlConnection.getInputStream();
           
            if (urlConnection.getResponseCode()==-1){
                return mIcon;
            }
            
            // decodeStream gives null when the bytes are not an image, and that null reaches
            // onPostExecute as a failure.
            mIcon = BitmapFactory.decodeStream(in);
            in.close();
            urlConnection.disconnect();
            if (mIcon==null)
            {
            	return mIcon;
            }
            // Images 10 pixels wide or less count as no image, matching the width test in
            // onPostExecute.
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
