package ar.com.tornelio.camera.gallery;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

/**
 * Reads the capture-folder history on a background thread while a non-cancelable dialog blocks the
 * screen, then fills the grid with one entry per folder.
 */
public class ThreadHistorial extends AsyncTask<String, Void, Bitmap> {

    private ProgressDialog myDialog;    
    private GridView gridView;
    private TextView textohis;
    private Activity actividad;
    private Context context;
    
    // Comienzo de la clase.
    public ThreadHistorial(GridView gridview, TextView textview, Activity miactividad, Context micontexto) {

        this.gridView = gridview;   
        this.textohis = textview;
        this.actividad = miactividad;
        this.context = micontexto;
        
    }

    // Esto se ejecuta antes de iniciar la tarea.
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        
        myDialog = new ProgressDialog(this.actividad);
        
        myDialog.setMessage(this.actividad.getResources().getString(R.string.loading));
        myDialog.setCancelable(false);
        myDialog.show();
	      
    }
 
    // Esto se ejecuta cuando la tarea ya fue realizada.
    @Override
    public void onPostExecute(Bitmap bitmap) {
      
    	// The grid is only given an adapter when getRutaSistema found the gallery folder.
    	if (GlobalVars.ruta!="") {
	    	try {	    	    
	    	    gridView.setAdapter(new ImageAdapter(context, GlobalVars.listadofinal));
	    	} catch(OutOfMemoryError | Exception e) {  }	        
    	}
    	
    	// This still runs when no folder was found, so an empty history shows the "nothing here"
    	// text.
    	try {	
	        verificarCantidad();
	    } catch(OutOfMemoryError | Exception e) {  }
	        
    	// Each step has its own try, so a failure in the adapter or visibility step still
    	// dismisses the dialog.
    	try {	
    		myDialog.dismiss();
	    } catch(OutOfMemoryError | Exception e) {  }	    	
    	
    }

    // Ejecución desde un hilo.
    @Override
    public Bitmap doInBackground(String... urls) {
      
    	// Leer el historial en segundo plano.
    	iniciarlectura();
    	
        return null;
        
    }
    
    // Iniciar la lectura del historial.
    public void iniciarlectura() {
    	
		// Borrar información anterior.
    	GlobalVars.borrarHistorialBrutoCarpetas();
    	// All lists are cleared together so a second run does not add to the first; they stay
    	// aligned by index.
    	GlobalVars.borrarHistorialBruto();
		GlobalVars.camaras.clear();
		GlobalVars.horafecha.clear();
		GlobalVars.listadofinal.clear();
		
		// Obtener la ruta del sistema.
		try {	
	    	// ruta is only assigned when the folder exists; otherwise it keeps its previous value.
	    	getRutaSistema();
	    } catch(OutOfMemoryError | Exception e) {  }	
	    
	    // Si existe la ruta, entonces obtener el historial.
	    if (GlobalVars.ruta!="") {   
	 
		    // Obtener primero el historial bruto; luego transformarlo a texto legible. 
	    	try {	
	    	    // The readable history is built from whatever the raw read collected, even if that
	    	    // read stopped part way.
	    	    getHistorialBruto();
	    	} catch(OutOfMemoryError | Exception e) {  }
		    try {
		    	getHistorialNeto();
	    	} catch(OutOfMemoryError | Exception e) {  }  
		    
	    }
		
    }
    
    // Obtener la ruta del sistema.
    public void getRutaSistema() {
    	
	    // Armar la ruta según si el directorio externo termina o no en barra, y usarla solo si la carpeta existe.
        if (Environment.getExternalStorageDirectory().toString().endsWith("/")) {
        	
			// When the storage path already ends in "/", no extra separator is added, which avoids
			// a double slash.
			if (new File(Environment.getExternalStorageDirectory()+"Android/data/ar.com.tornelio.camera.gallery").isDirectory()) {
        		GlobalVars.ruta=Environment.getExternalStorageDirectory()+"Android/data/ar.com.tornelio.camera.gallery";
        	}
        	
        } else {
        	
    		if (new File(Environment.getExternalStorageDirectory()+"/Android/data/ar.com.tornelio.camera.gallery").isDirectory()) {
        		GlobalVars.ruta=Environment.getExternalStorageDirectory()+"/Android/data/ar.com.tornelio.camera.gallery";
        	}        		
        	
        }
    	
    }
  
    // Verificar si se visualiza o no la lista de imágenes.
    public void verificarCantidad() {
    	
		// Si la cantidad de historial (bruto) es cero, entonces mostrar un texto informando que no hay nada.
		// De lo contrario, mostrar la lista normal de imágenes.
		if (GlobalVars.sizeHistorialBrutoCarpetas()==0) {
			// With zero folders the grid is hidden and the text takes its place.
			gridView.setVisibility(View.GONE);
			textohis.setVisibility(View.VISIBLE);
			textohis.setText(R.string.textoHistorialNoHayNada);
		}
		else {
			gridView.setVisibility(View.VISIBLE);
			textohis.setVisibility(View.GONE);
		}
    	
    }
    
    // Obtener el historial bruto.
    public void getHistorialBruto() {
    	
		// Leer todas las carpetas.
    	File handler = new File(GlobalVars.ruta);
	    // listFiles returns null if the path is not a readable directory; the caller catches that.
	    // Its order is not guaranteed, so entries are unsorted.
	    for (File file : handler.listFiles()) {
	    	
	    	// Agregar al ArrayList el nombre de las carpetas. Esto produce un historial crudo, para luego agregarle un formato amigable.
	    	if (file.isDirectory()) {
	    		// Only 29-character names are kept, so every substring in getHistorialNeto
	    		// (highest end index 29) stays in range.
	    		if (file.getName().length()==29) {
	    			// Full path and bare name are added as a pair, so position i means the same
	    			// folder in both lists.
	    			GlobalVars.setHistorialBrutoCarpetas(GlobalVars.ruta + "/" + file.getName());
	    			GlobalVars.setHistorialBruto(file.getName());
	        	}  
	    	}
	    	
	    }
	    
    }
    
    // Obtener el historial neto (legible).
    public void getHistorialNeto() {
    	
		// Generar un historial más entendible, para q el usuario no se confunda.
		for (int i=0;i<GlobalVars.sizeHistorialBruto();i++) {
			
			// Fixed positions: 0-3 year, 5-6 month, 8-9 day, 13-14 hour, 16-17 minute, 19-20
			// second, 28 camera.
			String anio = GlobalVars.getHistorialBruto(i).substring(0,4);
			String mes = GlobalVars.getHistorialBruto(i).substring(5,7);
			String dia = GlobalVars.getHistorialBruto(i).substring(8,10);
			
			String hora = GlobalVars.getHistorialBruto(i).substring(13,15);
			String minuto = GlobalVars.getHistorialBruto(i).substring(16,18);
			String segundo = GlobalVars.getHistorialBruto(i).substring(19,21);
			
			String camara = GlobalVars.getHistorialBruto(i).substring(28,29);
			
			GlobalVars.camaras.add(camara);
			
			// Mostrar el historial con un formato más entendible para el usuario.
			if (mes.contentEquals("01")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialEnero);
			else if (mes.contentEquals("02")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialFebrero);
			else if (mes.contentEquals("03")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialMarzo);
			else if (mes.contentEquals("04")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialAbril);
			else if (mes.contentEquals("05")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialMayo);
			else if (mes.contentEquals("06")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialJunio);
			else if (mes.contentEquals("07")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialJulio);
			else if (mes.contentEquals("08")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialAgosto);
			else if (mes.contentEquals("09")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialSeptiembre);
			else if (mes.contentEquals("10")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialOctubre);
			else if (mes.contentEquals("11")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialNoviembre);
			else if (mes.contentEquals("12")) mes = GlobalVars.contexto.getResources().getString(R.string.textoHistorialDiciembre);
			
			// Produces "day/month/year <ALas> hh:mm:ss hs." at the same index as the folder in the
			// raw history.
			GlobalVars.horafecha.add(dia + "/" + mes + "/" + anio + " " + GlobalVars.contexto.getResources().getString(R.string.textoHistorialALas) + " " + hora + ":" + minuto + ":" + segundo + " hs.");
			GlobalVars.listadofinal.add("" + GlobalVars.contexto.getResources().getString(R.string.textoHistorialCamara) + " " + camara + " - " + GlobalVars.contexto.getResources().getString(R.string.textoHistorialImagenesDelDia) + " " + dia + "-" + mes + "-" + anio + " " + GlobalVars.contexto.getResources().getString(R.string.textoHistorialALas) + " " + hora + ":" + minuto + ":" + segundo + " hs.");

		}
    	
    }
    
}
