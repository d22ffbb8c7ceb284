/*
 * Builds a TLS socket factory for a mutually authenticated MQTT connection from three PEM files in
 * the app's assets: the CA certificate, the client certificate and the client's encrypted private
 * key. Bouncy Castle parses them. The CA goes into an in-memory trust store, and the client key
 * and certificate go into an in-memory key store. A TLS context is then initialised with both, and
 * its socket factory is returned.
 */
package com.branevia.heard.model.mqtt;

import com.branevia.heard.AApplication;

import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMReader;

public class SslUtil {
    //Mqtt SSL

    public static SSLSocketFactory getSocketFactory(String caCrtFile) throws Exception {
        // Runs on every call; Security.addProvider returns -1 and changes nothing when a provider
        // with that name is already installed.
        Security.addProvider(new BouncyCastleProvider());

        PEMReader reader = new PEMReader(
                new InputStreamReader(AApplication.getContext().getResources().getAssets().open("cacert.pem")));
        X509Certificate caCert = (X509Certificate) reader.readObject();

        reader.close();

        reader = new PEMReader(
                new InputStreamReader(AApplication.getContext().getAssets().open("client-cert.pem")));
        X509Certificate client = (X509Certificate) reader.readObject();

        reader.close();

        // The key file is read with a password supplier that returns caCrtFile's characters;
        // caCrtFile is used only as a password and is never opened as a file.
        reader = new PEMReader(
                new InputStreamReader(AApplication.getContext().getAssets().open("client-key.pem")),
                () -> caCrtFile.toCharArray()
        );
        KeyPair key = (KeyPair) reader.readObject();
        reader.close();

        // 创建根证书 TrustManager

        KeyStore caKs = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) creates an empty in-memory keystore, which must happen before any entry
        // is set.
        caKs.load(null, null);
        caKs.setCertificateEntry("ca-certificate", caCert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(caKs);

        // 创建私钥 KeyManager

        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setCertificateEntry("certificate", client);
        // The same caCrtFile characters protect the key entry and are passed again to kmf.init;
        // the two must match or the key manager cannot recover the key.
        ks.setKeyEntry("private-key", key.getPrivate(), caCrtFile.toCharArray(),
                new Certificate[]{client});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, caCrtFile.toCharArray());


        // 创建SSL socket 工厂

        SSLContext context = SSLContext.getInstance("TLS");
        // A null SecureRandom makes the context use the platform default.
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        return context.getSocketFactory();
    }
}
