// Stand-in for android_serialport_api.SerialPort (a JNI class that opens and configures a serial device): opens the
// device path as a file, so a pseudo-terminal can stand for the radio; the baud rate and flags set nothing.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialPort {
    public final FileInputStream fis;
    public final FileOutputStream fos;

    public SerialPort(File device, int baudrate, int flags) throws IOException {
        fis = new FileInputStream(device);
        fos = new FileOutputStream(device);
    }

    public void close() { }
}
