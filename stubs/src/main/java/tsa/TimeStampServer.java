/*
 * Stand-in for a time-stamp authority: an RFC 3161 server over HTTP on 127.0.0.1, built on
 * BouncyCastle 1.46's TSP classes, that signs with the time-stamping key "tsa" of the PKCS#12 file
 * that stubs/make-store.sh makes (password changeit).
 * Usage: TimeStampServer TSA_P12 PORT (0 takes a free port); it prints the URL to give as tsaurl.
 */
package tsa;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.tsp.TSPAlgorithms;
import org.bouncycastle.tsp.TimeStampRequest;
import org.bouncycastle.tsp.TimeStampResponseGenerator;
import org.bouncycastle.tsp.TimeStampTokenGenerator;

import com.sun.net.httpserver.HttpServer;

public class TimeStampServer {

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();

    public TimeStampServer(String tsaP12, int port) throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(tsaP12)) {
            keyStore.load(in, password);
        }
        X509Certificate certificate = (X509Certificate) keyStore.getCertificate("tsa");
        final TimeStampTokenGenerator tokens = new TimeStampTokenGenerator((PrivateKey) keyStore.getKey("tsa", password),
                certificate, TSPAlgorithms.SHA256, "1.2.3.4.1");
        tokens.setCertificatesAndCRLs(CertStore.getInstance("Collection",
                new CollectionCertStoreParameters(Collections.singletonList(certificate)), "BC"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // This stub answers on any path and for any HTTP method, and it does not check the content
        // type, unlike RFC 3161, which asks for a POST of application/timestamp-query. A request
        // that cannot be parsed gets a bare 500, not a rejection reply.
        server.createContext("/", exchange -> {
            try {
                TimeStampRequest request = new TimeStampRequest(exchange.getRequestBody());
                byte[] body = new TimeStampResponseGenerator(tokens, TSPAlgorithms.ALLOWED)
                        .generate(request, new BigInteger(64, random), new Date(), "BC").getEncoded();
                exchange.getResponseHeaders().add("Content-Type", "application/timestamp-reply");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new TimeStampServer(args[0], Integer.parseInt(args[1])).getUrl());
    }
}
