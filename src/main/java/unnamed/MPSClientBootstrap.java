/*
 * Holds one shared instance with an MpsTcpClient and an initialized flag, plus a parser for the
 * server list.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Vector;

public final class MPSClientBootstrap {
    public static final MPSClientBootstrap instance = new MPSClientBootstrap();
    public MpsTcpClient client;
    public boolean initialized;

    /**
     * Turns a JSON array of host/port objects into "host port" strings, e.g.
     * [{"host":"h","port":"80"}] gives ["h 80"]. Entries with a missing or empty value are
     * skipped, and null comes back when JsonUtils.parseArray yields null.
     */
    public static Vector<String> parseServers(String servers) {
        JsonArray array = JsonUtils.parseArray(servers);
        if (array == null) {
            return null;
        }
        Vector<String> hosts = new Vector<>();
        for (int i = 0; i < array.size(); i++) {
            JsonObject server = JsonUtils.getObjectAt(i, array);
            String host = JsonUtils.getString(server, "host", "");
            String port = JsonUtils.getString(server, "port", "");
            if (!host.isEmpty() && !port.isEmpty()) {
                hosts.add(host + " " + port);
            }
        }
        return hosts;
    }
}
