/*
 * Plays back saved frames as a slideshow, one image every 1500 ms, driven by a Runnable that
 * reposts itself on the shared GlobalVars.mHandler. All playback state lives in GlobalVars:
 * contador indexes archivos, reproducir decides whether a tick shows anything, and botonpausaplay
 * records which icon is showing. onCreate resets that state and starts ThreadReproductorInicio,
 * and toString sizes the seek bar and starts the loop. The seek bar and the play/pause button stop
 * the loop before reposting it, so only one chain runs at a time.
 */
package ar.com.tornelio.camera.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

/**
 * Actividad que reproduce las imágenes capturadas como un video.
 */
public class Reproductor extends Activity {
    private LinearLayout marco, marco2;
    private ImageView camara, boton;
    private SeekBar barra;
    private TextView horafinal, horaactual, fecha;

    /**
     * Each tick shows one frame, then drops any pending copy of itself and reposts 1500 ms later,
     * leaving exactly one copy queued. The removal matters because setProgress inside
     * mostrarContenido fires the seek bar listener, which posts an immediate run that is cancelled
     * here. While paused the loop keeps ticking, but mostrarContenido does nothing while
     * reproducir is false.
     */
    private Runnable mMuestraContenido = new Runnable() {
        public void run() {
            mostrarContenido();
            
            try {
            	GlobalVars.mHandler.removeCallbacks(mMuestraContenido);
            } catch (Exception e) {}
            
            try {
            	GlobalVars.mHandler.postDelayed(this, 1500);
            } catch (Exception e) {}
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.reproductor);

        // Clears what an earlier session left in GlobalVars, so playback starts at index 0,
        // unpaused, with an empty file list.
        GlobalVars.contador=0;
        GlobalVars.botonpausaplay="pausa";
        GlobalVars.reproducir=true;
        GlobalVars.archivos.clear();

        barra = findViewById(R.id.barra);
        horafinal = findViewById(R.id.horafinal);
        horaactual = findViewById(R.id.horaactual);
        fecha = findViewById(R.id.fecha);
        boton = findViewById(R.id.botonpausaplay);
        marco = findViewById(R.id.marco);
        marco2 = findViewById(R.id.marco2);
        camara = findViewById(R.id.camara);
        
    	barra.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
    		public void onStopTrackingTouch(SeekBar seekBar) {}
    		public void onStartTrackingTouch(SeekBar seekBar) {}
    		// Runs for user drags and for setProgress calls alike. Either way it jumps to that
    		// index and restarts the loop at once, so seeking while paused also resumes playback.
    		// Setting the same value again fires no change, so the inner setProgress does not
    		// recurse.
    		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    			barra.setProgress(progress);
    			GlobalVars.contador=progress;
                detenerTodo();
                ponerIconoPausa();
                GlobalVars.botonpausaplay="pausa";
                GlobalVars.reproducir=true;
                reanudarReproduccion();
    		}});     
    	
        new ThreadReproductorInicio(Reproductor.this,horafinal,fecha).execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    	// Resets the shared state so the index and list do not carry over, and unqueues the
    	// Runnable so the handler stops calling into this activity.
    	GlobalVars.contador=0;
    	GlobalVars.botonpausaplay="pausa";
    	GlobalVars.reproducir=true;
    	GlobalVars.archivos.clear();   
        
        GlobalVars.mHandler.removeCallbacks(mMuestraContenido);
    }
    
    @Override
    public String toString()
    {
    	// The maximum is the last valid index.
    	barra.setMax(GlobalVars.archivos.size()-1);
        iniciarlectura();
        return null;
    }

    /**
     * Muestra el contenido en pantalla en el momento que se llame.
     */
    public void mostrarContenido()
    {
        // While playing, it shows archivos[contador], updates the clock and the seek bar, and then
        // advances. Past the end it pauses, sets contador to -1 so the trailing increment lands on
        // 0, and shows the overlay again. Example with 3 files: ticks show indices 0, 1 and 2,
        // then the next tick finds 3, pauses, and leaves contador at 0.
        if (GlobalVars.reproducir==true)
        {
        	if (GlobalVars.contador<GlobalVars.archivos.size())
        	{
            	GlobalVars.setFotoCamara(GlobalVars.archivos.get(GlobalVars.contador));
                new ThreadReproductor(camara).execute();
                ponerHoraActual();
                barra.setProgress(GlobalVars.contador);
        	}
        	else
        	{
        		ponerIconoPlay();
            	GlobalVars.botonpausaplay="play";
            	clickEnPausaPlayPausa();
            	GlobalVars.contador=-1;
            	clickEnCamaraMostrar();
        	}
        	
            ++GlobalVars.contador;
        }
    }

    /**
     * Comienza la lectura de las imágenes.
     */
    public void iniciarlectura()
    {
    	try
    	{
	        // Removing first keeps a repeated call from starting a second chain, and a delay of 0
	        // shows the first frame on the next handler turn.
	        GlobalVars.mHandler.removeCallbacks(mMuestraContenido);
	        GlobalVars.mHandler.postDelayed(mMuestraContenido, 0);
    	} catch (Exception e) {}
    }
    
    /**
     * Finaliza la lectura de las imágenes.
     */
    public void detenerTodo()
    {
    	try
    	{
        	GlobalVars.mHandler.removeCallbacks(mMuestraContenido);
    	} catch (Exception e) {}
    }
   
    /**
     * Reanuda la reproducción luego de la pausa del video.
     */
    public void reanudarReproduccion()
    {
    	try
    	{
        	// Posts without removing, so callers call detenerTodo first, as clickEnPausaPlayPlay
        	// and the seek bar listener do.
        	GlobalVars.mHandler.postDelayed(mMuestraContenido, 0);
    	} catch (Exception e) {}
    }

	/**
	 * Maneja los diferentes clicks del usuario.
	 */
    public void myClickHandler(View view)
    {
        switch (view.getId()) 
        {
            case R.id.botonpausaplay:
            	clickEnPausaPlay(); break;
            case R.id.camara:
            	clickEnCamara(); break;
        }
    }

    /**
     * Pone el ícono de Play.
     */
    public void ponerIconoPlay()
    {
    	boton.setImageResource(R.drawable.botonplay);
    }
    
    /**
     * Pone el ícono de Pause.
     */
    public void ponerIconoPausa()
    {
    	boton.setImageResource(R.drawable.botonpausa);
    }
    
    /**
     * Callback cuando se hizo click sobre la cámara (ocultar/mostrar).
     */
    public void clickEnCamara()
    {
    	// marco's visibility stands for the whole overlay, because show and hide always switch all
    	// five views together.
    	if (marco.getVisibility()==View.VISIBLE)
    	{
    		clickEnCamaraOcultar();
    	}
    	else
    	{
    		clickEnCamaraMostrar();
    	}
    }
    
    /**
     * Callback cuando se muestra la imagen de la cámara y los objetos adyacentes.
     */
    public void clickEnCamaraMostrar()
    {
        marco.setVisibility(View.VISIBLE);
    	marco2.setVisibility(View.VISIBLE);
    	fecha.setVisibility(View.VISIBLE);
		horafinal.setVisibility(View.VISIBLE);
		horaactual.setVisibility(View.VISIBLE);
    }
    
    /**
     * Callback cuando se oculta la imagen de la cámara y los objetos adyacentes.
     */
    public void clickEnCamaraOcultar()
    {
        marco.setVisibility(View.GONE);
    	marco2.setVisibility(View.GONE);
    	fecha.setVisibility(View.GONE);
		horafinal.setVisibility(View.GONE);
		horaactual.setVisibility(View.GONE);
    }
    
    /**
     * Callback cuando se hizo click sobre el botón de Play-Pause.
     */
    public void clickEnPausaPlay()
    {
    	// "pausa" means playback is running and the pause icon is showing. A click flips the icon,
    	// the label and playback together.
    	if (GlobalVars.botonpausaplay=="pausa")
    	{
        	ponerIconoPlay();
        	GlobalVars.botonpausaplay="play";
        	clickEnPausaPlayPausa();
    	}
    	else
    	{
    		ponerIconoPausa();
    		GlobalVars.botonpausaplay="pausa";
    		clickEnPausaPlayPlay();
    	}
    }

    /**
     * Callback cuando se hizo click sobre el botón de Play.
     */
	public void clickEnPausaPlayPlay()
	{
        detenerTodo();
        GlobalVars.reproducir=true;
        reanudarReproduccion();
	}
	
    /**
     * Callback cuando se hizo click sobre el botón de Pause.
     */
	public void clickEnPausaPlayPausa()
	{
        // contador is kept, so the next play continues from the frame after the last one shown.
        detenerTodo();
        GlobalVars.reproducir=false;
	}

	/**
	 * Muestra la hora de la imagen actual.
	 */
	public void ponerHoraActual()
	{
		// Reads the time from the file path. It takes the last 33 characters and uses characters
		// 13-14, 16-17 and 19-20 of that tail as hours, minutes and seconds. This needs every path
		// to end in that fixed-length pattern and contador to be a valid index, which
		// mostrarContenido checks before calling.
		String Cadena=GlobalVars.archivos.get(GlobalVars.contador).substring(GlobalVars.archivos.get(GlobalVars.contador).length()-33,GlobalVars.archivos.get(GlobalVars.contador).length());
		String Horas=Cadena.substring(13, 15);
		String Minutos=Cadena.substring(16, 18);
		String Segundos=Cadena.substring(19, 21);

		horaactual.setText(Horas+":"+Minutos+":"+Segundos);
	}
}
