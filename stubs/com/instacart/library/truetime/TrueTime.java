// Stand-in for TrueTime (com.instacart.library:truetime), which can't be had here: asks an NTP
// server for the time (SNTP, through Apache commons-net) and then tells the server's time plus the
// time elapsed since its answer. The system property truetime.ntp.host ("host" or "host:port")
// replaces the host the app names, so runs and tests can ask a server on this machine.
package com.instacart.library.truetime;

import java.io.IOException;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Date;
import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.NtpV3Packet;

public class TrueTime {
    private static final TrueTime INSTANCE = new TrueTime();

    private static boolean initialized;
    private static long serverTime;
    private static long answeredNanos;

    private String ntpHost;
    /**
     * This stays 0 unless withConnectionTimeout is called, and commons-net takes 0 as no timeout
     * at all; the real TrueTime has a default timeout.
     */
    private int timeout;

    public static TrueTime build() {
        return INSTANCE;
    }

    public TrueTime withNtpHost(String ntpHost) {
        this.ntpHost = ntpHost;
        return this;
    }

    public TrueTime withConnectionTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
        return this;
    }

    /** Throws IOException when the server is not known or does not answer within the timeout. */
    public void initialize() throws IOException {
        String host = System.getProperty("truetime.ntp.host", ntpHost);
        int colon = host.lastIndexOf(':');
        int port = colon < 0 ? NtpV3Packet.NTP_PORT : Integer.parseInt(host.substring(colon + 1));
        try (NTPUDPClient client = new NTPUDPClient()) {
            client.setDefaultTimeout(Duration.ofMillis(timeout));
            client.open();
            // Only the server's transmit timestamp is kept, with no correction for the time the
            // answer took to arrive; the real TrueTime works out the offset from the round trip.
            long time = client.getTime(InetAddress.getByName(colon < 0 ? host : host.substring(0, colon)), port)
                    .getMessage().getTransmitTimeStamp().getTime();
            synchronized (TrueTime.class) {
                serverTime = time;
                answeredNanos = System.nanoTime();
                initialized = true;
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized Date now() {
        if (!initialized) {
            throw new IllegalStateException("TrueTime is not initialized");
        }
        return new Date(serverTime + (System.nanoTime() - answeredNanos) / 1_000_000);
    }
}
