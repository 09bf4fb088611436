// Stand-in IP camera for trying and testing the app, since no real camera can be had here.
// Start it as: java stubs/CamaraIP.java PORT USER PASSWORD
// It listens on 127.0.0.1 and answers every GET with a fresh 320x240 JPEG that shows the time, after
// checking HTTP Basic credentials as the app sends them: for a path that contains
// /stream/snapshot.jpg the password inside them is itself Base64-encoded. Wrong or missing
// credentials get 401.
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import javax.imageio.ImageIO;

public class CamaraIP {

    public static void main(String[] args) throws Exception {
        int puerto = Integer.parseInt(args[0]);
        String usuario = args[1];
        String password = args.length > 2 ? args[2] : "";
        Base64.Encoder base64 = Base64.getEncoder();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
        server.createContext("/", intercambio -> {
            String clave = intercambio.getRequestURI().getPath().contains("/stream/snapshot.jpg")
                    ? base64.encodeToString(password.getBytes()) : password;
            String esperado = "Basic " + base64.encodeToString((usuario + ":" + clave).getBytes());
            if (!esperado.equals(intercambio.getRequestHeaders().getFirst("Authorization"))) {
                intercambio.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"camara\"");
                intercambio.sendResponseHeaders(401, -1);
                intercambio.close();
                return;
            }
            byte[] jpeg = foto();
            intercambio.getResponseHeaders().set("Content-Type", "image/jpeg");
            intercambio.sendResponseHeaders(200, jpeg.length);
            try (OutputStream salida = intercambio.getResponseBody()) {
                salida.write(jpeg);
            }
        });
        server.start();
        System.out.println("CamaraIP escuchando en 127.0.0.1:" + puerto);
    }

    private static byte[] foto() throws java.io.IOException {
        BufferedImage imagen = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = imagen.createGraphics();
        long ahora = System.currentTimeMillis();
        g.setColor(Color.getHSBColor((ahora / 1000 % 60) / 60f, 0.6f, 0.7f));
        g.fillRect(0, 0, 320, 240);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        g.drawString(new SimpleDateFormat("HH:mm:ss").format(new Date(ahora)), 80, 135);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(imagen, "jpg", bytes);
        return bytes.toByteArray();
    }
}
