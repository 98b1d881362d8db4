package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import stubserver.StubServer.Reply;

/**
 * Voice-message translation: the speech service's access tokens (task speechToken, as the app's
 * server holds the service's credentials), and plain stand-ins for the Google APIs at fixed URLs:
 * translate v2 (word by word through the seed's "glossary", with the configuration's GoogleApiKey),
 * translate_tts (a short clip) and speech recognition, which cannot be rebuilt: it answers with
 * the words the sender attached to the clip when it was sent, or that were said into the phone's
 * microphone (the silence around them is not heard).
 */
public class VoiceTasks {

    /** The words said in each clip this server made, by the clip's bytes in Base64. */
    private static final Map<String, String> SPOKEN = new ConcurrentHashMap<String, String>();
    /** Access tokens given out, with their expiry (ms). */
    private static final Map<String, Long> TOKENS = new ConcurrentHashMap<String, Long>();

    static void register(StubServer server) {
        server.register("speechToken", call -> {
            if (call.user == null) {
                return new Reply(401, "not signed in");
            }
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            token.addProperty("expires", System.currentTimeMillis() + 3600000);
            TOKENS.put(token.get("token").getAsString(), token.get("expires").getAsLong());
            return Reply.ok().row(token);
        });
        Web.register("www.googleapis.com", (exchange, path, query) -> {
            JsonElement key = server.db().getAsJsonObject("config").get("GoogleApiKey");
            if (key == null || !key.getAsString().equals(ChatTasks.param(query, "key"))) {
                json(exchange, 400, error(400, "API key not valid. Please pass a valid API key."));
                return;
            }
            String target = ChatTasks.param(query, "target");
            StringBuilder text = new StringBuilder();
            for (String word : String.valueOf(ChatTasks.param(query, "q")).split(" ")) {
                String said = word;
                for (JsonElement entry : server.db().getAsJsonArray("glossary")) {
                    for (Map.Entry<String, JsonElement> language : entry.getAsJsonObject().entrySet()) {
                        if (language.getValue().getAsString().equalsIgnoreCase(word) && entry.getAsJsonObject().has(target)) {
                            said = entry.getAsJsonObject().get(target).getAsString();
                        }
                    }
                }
                text.append(text.length() == 0 ? "" : " ").append(said.replace("'", "&#39;"));
            }
            JsonObject translation = new JsonObject();
            translation.addProperty("translatedText", text.toString());
            JsonObject answer = new JsonObject();
            answer.add("data", new JsonObject());
            answer.getAsJsonObject("data").add("translations", new JsonArray());
            answer.getAsJsonObject("data").getAsJsonArray("translations").add(translation);
            json(exchange, 200, answer);
        });
        Web.register("translate.google.com", (exchange, path, query) ->
                Web.send(exchange, 200, "audio/wav", audio(String.valueOf(ChatTasks.param(query, "q")))));
        Web.register("speech.googleapis.com", (exchange, path, query) -> {
            String token = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
            if (TOKENS.getOrDefault(token, 0L) < System.currentTimeMillis()) {
                json(exchange, 401, error(401, "Request had invalid authentication credentials."));
                return;
            }
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] audio = Base64.getDecoder().decode(request.getAsJsonObject("audio").get("content").getAsString());
            int from = 0, to = audio.length;
            for (; from < to && audio[from] == 0; from++) ;
            for (; to > from && audio[to - 1] == 0; to--) ;
            String words = SPOKEN.get(Base64.getEncoder().encodeToString(Arrays.copyOfRange(audio, from, to)));
            JsonObject answer = new JsonObject();
            if (words != null && !words.isEmpty()) {
                JsonObject alternative = new JsonObject();
                alternative.addProperty("transcript", words);
                alternative.addProperty("confidence", 0.9);
                JsonObject result = new JsonObject();
                result.add("alternatives", new JsonArray());
                result.getAsJsonArray("alternatives").add(alternative);
                answer.add("results", new JsonArray());
                answer.getAsJsonArray("results").add(result);
            }
            json(exchange, 200, answer);
        });
    }

    /**
     * A voice clip that the other phone recorded, "<file name> [words said]": served as that file,
     * with the words kept for the speech stand-in. Returns the clip's URL.
     */
    static String clip(StubServer server, String text) {
        String[] clip = text.split(" ", 2);
        byte[] audio = audio(clip.length > 1 ? clip[1] : "");
        Files.UPLOADS.put(clip[0], audio);
        SPOKEN.put(Base64.getEncoder().encodeToString(audio), clip.length > 1 ? clip[1] : "");
        return server.fileUrl(clip[0]);
    }

    /**
     * Those words said into a microphone: a second of 16-bit sound at 16 kHz (a square wave whose
     * pitch comes from the words, with no zero byte), kept for the speech stand-in.
     */
    public static byte[] said(String words) {
        byte[] sound = new byte[32000];
        int half = 8 + (words.hashCode() & 0x1F);
        for (int i = 0; i < sound.length; i += 2) {
            short sample = (short) ((i / 2 / half) % 2 == 0 ? 3001 : -3001);
            sound[i] = (byte) sample;
            sound[i + 1] = (byte) (sample >> 8);
        }
        SPOKEN.put(Base64.getEncoder().encodeToString(sound), words);
        return sound;
    }

    /** A clip of 3 s (WAV, 8 kHz): a tone whose pitch comes from the words, so other words sound other. */
    static byte[] audio(String words) {
        byte[] samples = new byte[24000];
        double hz = 200 + (words.hashCode() & 0xFFFF) / 100.0;
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) (128 + 100 * Math.sin(2 * Math.PI * hz * i / 8000));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(samples), new AudioFormat(8000, 8, 1, false, false),
                    samples.length), AudioFileFormat.Type.WAVE, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer;
    }

    private static void json(HttpExchange exchange, int code, JsonObject body) throws IOException {
        Web.send(exchange, code, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
