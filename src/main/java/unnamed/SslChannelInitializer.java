/*
 * Sets up each new Netty channel for the client as a TLS connection to the client's host and port.
 * Inbound bytes are split into length-prefixed frames, encoded and decoded as messages, and passed
 * to a token handler and a message handler, both pointing back at the client. Handlers run in
 * pipeline order, so the SSL handler goes first and decrypts before any framing.
 */
package unnamed;

import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.ssl.SslHandler;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLParameters;

public final class SslChannelInitializer extends ChannelInitializer<Channel> {
    public MpsTcpClient client;

    @Override
    public final void initChannel(Channel channel) throws Exception {
        ChannelPipeline pipeline = channel.pipeline();
        // The engine knows the server being connected to, so its certificate must name that host.
        SSLEngine createSSLEngine = SSLContext.getDefault().createSSLEngine(this.client.host, this.client.port);
        // Client mode makes this side start the handshake.
        createSSLEngine.setUseClientMode(true);
        SSLParameters sslParameters = createSSLEngine.getSSLParameters();
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        createSSLEngine.setSSLParameters(sslParameters);
        pipeline.addFirst("ssl", new SslHandler(createSSLEngine));
        // Frames are at most 8096 bytes. The 4-byte length at offset 0 counts itself, hence the
        // -4, and no bytes are stripped, so the decoders also see the prefix. For example, a
        // length value of 20 yields a 20-byte frame.
        pipeline.addLast("frameDecoder", new LengthFieldBasedFrameDecoder(8096, 0, 4, -4, 0));
        pipeline.addLast(new MessageEncoder());
        pipeline.addLast(new MessageDecoder());
        // Handlers are named by class simple name, so they can be found by name in the pipeline.
        String simpleName = ConnectionTokenHandler.class.getSimpleName();
        ConnectionTokenHandler connectionTokenHandler = new ConnectionTokenHandler();
        connectionTokenHandler.heartbeat = this.client;
        pipeline.addLast(simpleName, connectionTokenHandler);
        String simpleName2 = MpsReceivedHandler.class.getSimpleName();
        MpsReceivedHandler clientMessageHandler = new MpsReceivedHandler();
        clientMessageHandler.mpsClient = this.client;
        pipeline.addLast(simpleName2, clientMessageHandler);
    }
}
