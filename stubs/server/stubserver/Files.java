package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stub server's files (/files/<name>): the files that the app uploaded, and for any other
 * name a small solid PNG whose colour comes from the name, so each member's avatar looks different.
 */
class Files {

    /** Files that the app uploaded (a sent voice clip), by name. */
    static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<String, byte[]>();

    static void answer(HttpExchange exchange) {
        try {
            String name = exchange.getRequestURI().getPath().substring("/files/".length());
            byte[] upload = UPLOADS.get(name);
            Web.send(exchange, 200, upload != null ? "application/octet-stream" : "image/png", upload != null ? upload : picture(name));
        } catch (Exception e) {
            exchange.close();
        }
    }

    /** A small solid PNG whose colour comes from the name. */
    static byte[] picture(String name) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) {
            for (int x = 0; x < 32; x++) {
                image.setRGB(x, y, (name.hashCode() & 0x7F7F7F) | 0x404040);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }
}
