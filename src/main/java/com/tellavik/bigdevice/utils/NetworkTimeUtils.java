/*
 * Asks one public NTP server over UDP for its time and returns the server's transmit time in Java
 * epoch milliseconds, or 0 when any step fails.
 */
package com.tellavik.bigdevice.utils;

import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class NetworkTimeUtils {
    private static final String NTP_SERVER = "time-a.nist.gov";

    public static long getNetworkTime() {
        long networkTimeStamp = 0;
        NTPUDPClient ntpTimeClient = new NTPUDPClient();
        // An unanswered request gives up after 10 s instead of blocking the thread.
        ntpTimeClient.setDefaultTimeout(10000);
        try {
            // The socket opens here, and the finally block closes the client even when open or the
            // query throws.
            ntpTimeClient.open();
            TimeInfo timeInfo = ntpTimeClient.getTime(InetAddress.getByName(NTP_SERVER));
            // TimeStamp.getTime turns the NTP timestamp into milliseconds since 1970; no
            // round-trip delay correction is applied.
            networkTimeStamp = timeInfo.getMessage().getTransmitTimeStamp().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ntpTimeClient.close();
        }
        return networkTimeStamp;
    }
}
