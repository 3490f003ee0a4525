// Stand-in for Steam's partner Web API (ISteamUser/CheckAppOwnership/v4), which can't be reached here.
// install() routes java.net.URL's https requests for partner.steam-api.com to this class, on this machine:
// a numeric steamid gets 200 and "ownsapp":false, unless a test's own markOwner call made it an owner of
// the appid; any other steamid gets 400, as a refused request would. Other https hosts keep the JDK's handler.
package steam;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SteamPartnerApi extends URLStreamHandler {
    public static final String HOST = "partner.steam-api.com";
    private static final Set<String> owners = ConcurrentHashMap.newKeySet();
    private static URL jdkHttps;

    public static synchronized void install() throws IOException {
        if (jdkHttps == null) {
            jdkHttps = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new SteamPartnerApi() : null);
        }
    }

    public static void markOwner(String steamId, String appId) {
        owners.add(steamId + "/" + appId);
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        if (!HOST.equals(url.getHost())) {
            return new URL(jdkHttps, url.toExternalForm()).openConnection();
        }
        return new HttpURLConnection(url) {
            private byte[] body;

            @Override
            public void connect() {
                if (connected) {
                    return;
                }
                Map<String, String> query = new HashMap<>();
                for (String pair : String.valueOf(url.getQuery()).split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                // Only steamid and appid are read; the publisher key the real partner API requires
                // is never checked.
                String steamId = query.getOrDefault("steamid", "");
                if (!steamId.matches("[0-9]+")) {
                    responseCode = HTTP_BAD_REQUEST;
                } else {
                    responseCode = HTTP_OK;
                    boolean owns = owners.contains(steamId + "/" + query.get("appid"));
                    body = ("{\"appownership\":{\"ownsapp\":" + owns + ",\"permanent\":false,\"result\":\"OK\"}}")
                            .getBytes(StandardCharsets.UTF_8);
                }
                connected = true;
            }

            @Override
            public int getResponseCode() {
                connect();
                return responseCode;
            }

            @Override
            public InputStream getInputStream() throws IOException {
                connect();
                if (body == null) {
                    throw new IOException("Server returned HTTP response code: " + responseCode);
                }
                return new ByteArrayInputStream(body);
            }

            @Override
            public void disconnect() {
            }

            @Override
            public boolean usingProxy() {
                return false;
            }
        };
    }
}
