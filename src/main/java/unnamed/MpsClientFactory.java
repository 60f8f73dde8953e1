/*
 * Returns the one shared MpsTcpClient, creating it on the first call.
 */
package unnamed;

public final class MpsClientFactory {
    public static MpsTcpClient create() {
        // Checked again under the class lock so that two first callers cannot both create a
        // client.
        if (MpsTcpClient.instance == null) {
            synchronized (MpsTcpClient.class) {
                if (MpsTcpClient.instance == null) {
                    MpsTcpClient.instance = new MpsTcpClient();
                }
            }
        }
        return MpsTcpClient.instance;
    }
}
