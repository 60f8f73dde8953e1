/*
 * Reads a stream of UDP datagrams arriving at the host and port in the data spec's URI and
 * presents them as one continuous byte source. open() binds a socket to that address, joining the
 * group when the address is multicast, and reports an unknown length. read() receives one datagram
 * at a time into a fixed buffer and hands it out in pieces until it is used up. close() leaves the
 * group, closes the socket and resets the state, with transfer listener callbacks bracketing each
 * open/close cycle.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends BaseDataSource {
    public Uri uri;
    public DatagramSocket datagramSocket;
    public final DatagramPacket packet;
    public MulticastSocket multicastSocket;
    public InetAddress address;
    public boolean opened;
    /**
     * Bytes of the current datagram not yet handed out; 0 means the next read() must receive a new
     * packet.
     */
    public int packetRemaining;
    public final byte[] packetBuffer;
    public final int timeoutMs;

    public UdpDataSource() {
        super(true);
        // Receive timeout in milliseconds, applied to the socket in open(); a read that waits
        // longer fails with code 2002.
        int i = 8000;
        this.timeoutMs = i;
        // DatagramPacket truncates datagrams longer than this 2000-byte buffer, so only their
        // first 2000 bytes are read.
        byte[] buffer = new byte[2000];
        this.packetBuffer = buffer;
        this.packet = new DatagramPacket(buffer, 0, buffer.length);
    }

    @Override
    public long open(DataSpec dataSpec) throws UdpDataSourceException {
        Uri uri = dataSpec.uri;
        this.uri = uri;
        String host = uri.getHost();
        // A URI without a host throws NullPointerException here, before any listener is told of
        // the transfer.
        host.getClass();
        // A URI without a port gives -1, which InetSocketAddress rejects with
        // IllegalArgumentException, and that exception is not wrapped in UdpDataSourceException.
        int port = this.uri.getPort();
        transferInitializing(dataSpec);
        try {
            // Name resolution failures are IOExceptions, so they surface as code 2001.
            this.address = InetAddress.getByName(host);
            InetSocketAddress inetSocketAddress = new InetSocketAddress(this.address, port);
            if (this.address.isMulticastAddress()) {
                this.multicastSocket = new MulticastSocket(inetSocketAddress);
                // The multicast socket also serves as datagramSocket, so read() and close() use
                // one path for both cases.
                this.multicastSocket.joinGroup(this.address);
                this.datagramSocket = this.multicastSocket;
            } else {
                this.datagramSocket = new DatagramSocket(inetSocketAddress);
            }
            this.datagramSocket.setSoTimeout(this.timeoutMs);
        } catch (SecurityException e) {
            // Security-manager denials map to code 2006 and other I/O failures to 2001.
            throw new UdpDataSourceException(e, 2006);
        } catch (IOException e) {
            throw new UdpDataSourceException(e, 2001);
        }
        // Set only after the socket is ready, so close() calls transferEnded() only after a
        // completed open().
        this.opened = true;
        transferStarted(dataSpec);
        // -1 reports an unbounded length; read() here never signals end of input on its own.
        return -1L;
    }

    @Override
    public void close() {
        this.uri = null;
        MulticastSocket multicastSocket = this.multicastSocket;
        if (multicastSocket != null) {
            try {
                InetAddress address = this.address;
                // Leave-group failures are ignored so that the rest of close() still runs.
                address.getClass();
                multicastSocket.leaveGroup(address);
            } catch (IOException unused) {
            }
            this.multicastSocket = null;
        }
        DatagramSocket datagramSocket = this.datagramSocket;
        if (datagramSocket != null) {
            datagramSocket.close();
            this.datagramSocket = null;
        }
        this.address = null;
        this.packetRemaining = 0;
        // transferEnded() fires once per completed open, and repeated close() calls do nothing
        // further.
        if (this.opened) {
            this.opened = false;
            transferEnded();
        }
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws UdpDataSourceException {
        // A zero-length request returns 0 without touching the socket.
        if (readLength == 0) {
            return 0;
        }
        if (this.packetRemaining == 0) {
            try {
                DatagramSocket datagramSocket = this.datagramSocket;
                // Reading before open() or after close() throws NullPointerException here.
                datagramSocket.getClass();
                datagramSocket.receive(this.packet);
            } catch (SocketTimeoutException e) {
                throw new UdpDataSourceException(e, 2002);
            } catch (IOException e) {
                throw new UdpDataSourceException(e, 2001);
            }
            int length = this.packet.getLength();
            this.packetRemaining = length;
            // Counts the whole datagram once when it arrives, not for each piece handed out.
            bytesTransferred(length);
        }
        int packetLength = this.packet.getLength();
        int remaining = this.packetRemaining;
        // Example: a 1316-byte packet read with readLength 1000 gives 1000 bytes from offset 0,
        // then 316 bytes from offset 1000 on the next call.
        int min = Math.min(remaining, readLength);
        // Copy from the unread tail of the last received packet
        System.arraycopy(this.packetBuffer, packetLength - remaining, buffer, offset, min);
        this.packetRemaining -= min;
        return min;
    }

    public static final class UdpDataSourceException extends HttpDataSourceExceptionBase {
        public UdpDataSourceException(Throwable cause, int errorCode) {
            super(cause, errorCode);
        }
    }
}
