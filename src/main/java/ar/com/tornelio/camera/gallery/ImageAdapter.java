/*
 * Feeds the history grid one row per string in valores. Each row shows the string as its label and
 * gets its image from ThreadHistorialCargarImagen, which receives the row's image view and the
 * row's position.
 */
package ar.com.tornelio.camera.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adaptador del historial: una entrada por captura, con su texto y la miniatura de su primera imagen.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> valores;

    public ImageAdapter(Context context, ArrayList<String> valores) {
        this.context = context;
        this.valores = valores;
    }

    public int getCount() {
        return valores.size();
    }

    public Object getItem(int position) {
        return valores.get(position);
    }

    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused. Each call inflates a new row and starts its own loader task,
        // including when a row scrolls back into view.
        View fila = LayoutInflater.from(context).inflate(R.layout.row, parent, false);
        ((TextView) fila.findViewById(R.id.grid_item_label)).setText(valores.get(position));
        new ThreadHistorialCargarImagen(fila.findViewById(R.id.grid_item_image), position).execute();
        return fila;
    }
}
