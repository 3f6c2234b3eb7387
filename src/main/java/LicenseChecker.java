import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.util.Enumeration;

class LicenseChecker implements Runnable {
    Thread thread;
    RPApplet applet;
    StreamBuffer source;

    public LicenseChecker(RPApplet applet, StreamBuffer source) {
        this.applet = applet;
        this.source = source;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        runCheck();
    }

    private void runCheck() {
        int flow = NativeAudio.flowState;
        boolean failed = validate();

        if (flow == 0) {
            if (failed) {
                Globals.statusText = xorString("\u0006G\u0016Eb7\u0017\u001cKj?R\u001e");
                applet.uploadFailed();
                return;
            }
            Globals.statusText = xorString("\u0006G\u0016Eb7\u0017\u001cCm:D\u0012Og");
        }

        applet.uploadFinished();
    }

    private boolean validate() {
        return Globals.localSource == null ? sendChunks() : verifyResponse();
    }

    private boolean verifyResponse() {
        boolean errorOccurred = false;
        String responseLine = "";
        DataInputStream inputStream = null;

        try {
            inputStream = new DataInputStream(openStream("", 0, 0, null));
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            responseLine = reader.readLine();
            System.out.println(responseLine);
            if (NativeAudio.flowState == 0) {
                if (!responseLine.equals(xorString("\u001c|"))) {
                    inputStream.close();
                    return true;
                }
                inputStream.close();
            }
        } catch (Exception e) {
            System.out.println(xorString("\u0006G\u0016Eb7\u0017\u001fXq<E"));
            e.printStackTrace();
            errorOccurred = true;
        }

        return errorOccurred;
    }

    private boolean sendChunks() {
        int flow = NativeAudio.flowState;
        boolean errorOccurred = false;
        String responseLine = "";
        DataInputStream inputStream = null;

        try {
            int offset = 0;
            int totalSize = source.size();
            System.out.println(xorString("\u0006G\u0016Eb7^\u0014M#1N\u000eOpi\u0017") + totalSize);

            while (offset < totalSize) {
                int progress = 100 * offset / totalSize;
                applet.setProgressIndicator(progress);

                String status = offset == 0 ? xorString("=R\r") : xorString("2G\nOm7");

                String header = formHeader(status);

                int restSize = totalSize - offset;
                int chunkSize = Math.min(restSize, Globals.uploadChunkSize);

                inputStream = new DataInputStream(openStream(header, offset, chunkSize, null));

                offset += chunkSize;

                responseLine = inputStream.readLine();
                responseLine = responseLine.trim();
                System.out.println(responseLine);

                while (true) {
                    if (inputStream.available() > 0) {
                        System.out.println(inputStream.readLine());
                        if (flow != 0) {
                            break;
                        }
                        continue;
                    }

                    if (!responseLine.equals(xorString("\u001c|"))) {
                        inputStream.close();
                        return true;
                    }

                    inputStream.close();
                    break;
                }

                if (flow != 0) {
                    return errorOccurred;
                }
            }

            return errorOccurred;
        } catch (Exception e) {
            System.out.println(xorString("\u0006G\u0016Eb7\u0017\u001cKj?R\u001e\u0010#") + e);
            e.printStackTrace();
            return true;
        }
    }

    // the multipart parts before the file data of one request
    private String formHeader(String status) {
        int flow = NativeAudio.flowState;
        String header = xorString("~\u001a") + Globals.boundary + Globals.lineEnd
                + xorString("\u0010X\u0014^f=CWnj G\u0015Yj'^\u0015D9sQ\u0015Xn~S\u001b^bh\u0017\u0014Kn6\nXYw2C\u000fY!") + Globals.lineEnd
                + Globals.lineEnd + status + Globals.lineEnd
                + xorString("~\u001a") + Globals.boundary + Globals.lineEnd
                + xorString("\u0010X\u0014^f=CWnj G\u0015Yj'^\u0015D9sQ\u0015Xn~S\u001b^bh\u0017\u0014Kn6\nXLj6[\u001e\b") + Globals.lineEnd
                + Globals.lineEnd + Globals.uploadField + Globals.lineEnd;

        Enumeration<String> keys = Globals.uploadParams.keys();
        while (true) {
            if (keys.hasMoreElements()) {
                String key = keys.nextElement();
                header += xorString("~\u001a") + Globals.boundary + Globals.lineEnd
                        + xorString("\u0010X\u0014^f=CWnj G\u0015Yj'^\u0015D9sQ\u0015Xn~S\u001b^bh\u0017\u0014Kn6\nX") + key
                        + "\"" + Globals.lineEnd
                        + Globals.lineEnd + Globals.uploadParams.get(key) + Globals.lineEnd;
                if (flow != 0) {
                    break;
                }
                continue;
            }

            header += xorString("~\u001a") + Globals.boundary + Globals.lineEnd
                    + xorString("\u0010X\u0014^f=CWnj G\u0015Yj'^\u0015D9sQ\u0015Xn~S\u001b^bh\u0017\u0014Kn6\nXLj?RX\u0011#5^\u0016Om2Z\u001f\u0017") + "\"" + Globals.uploadFileName + "\"" + Globals.lineEnd
                    + xorString("\u0010X\u0014^f=CW~z#R@\nb#G\u0016C`2C\u0013Em|X\u0019^f'\u001a\t^q6V\u0017") + Globals.lineEnd
                    + Globals.lineEnd;
            break;
        }
        return header;
    }

    private InputStream openStream(String header, int offset, int length, byte[] extraData) {
        return Globals.localSource == null ? openRemoteStream(header, offset, length, extraData) : openLocalStream();
    }

    private InputStream openLocalStream() {
        byte[] data = (byte[]) AccessController.doPrivileged(new FileContentReader(new File(Globals.localSource), (byte) 1));
        return openRemoteStream(formHeader(xorString("=R\r")), 0, 0, data);
    }

    private InputStream openRemoteStream(String header, int offset, int length, byte[] extraData) {
        InputStream response = null;
        URLConnection connection = null;
        URL url = null;

        try {
            url = new URL(Globals.uploadUrl);
            System.out.println(url);

            connection = url.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestProperty(xorString("\u0010X\u0014^f=CW~z#R"), xorString(">B\u0016^j#V\b^,5X\bG.7V\u000eK8sU\u0015_m7V\bS>") + Globals.boundary);

            OutputStream outputStream = connection.getOutputStream();
            String footer = Globals.lineEnd + xorString("~\u001a") + Globals.boundary + xorString("~\u001a") + Globals.lineEnd;

            outputStream.write(header.getBytes());

            if (NativeAudio.flowState == 0) {
                if (extraData != null) {
                    outputStream.write(extraData, 0, extraData.length);
                }
                outputStream.write(source.getBuffer(offset, length));
                outputStream.write(footer.getBytes());
                outputStream.flush();
                outputStream.close();
            }

            outputStream = null;
            response = connection.getInputStream();
        } catch (MalformedURLException e) {
            System.out.println(xorString("\u0011V\u001e\nv#[\u0015Kgsb(f"));
        } catch (IOException e) {
            System.out.println(xorString("\u0010V\u0014Dl'\u0017\bOb0_Z^k6\u0017\u000fZo<V\u001e\nV\u0001{"));
        } catch (IndexOutOfBoundsException e) {
            System.out.println(xorString("\u0006G\u0016Eb7\u0017\u0019Bv=\\ZEv'\u0017\u0015L#!V\u0014Mf"));
            e.printStackTrace(System.out);
        }

        return response;
    }

    private static String xorString(String input) {
        char[] chars = input.toCharArray();
        int len = chars.length;
        int i = 0;

        // the first character is always processed
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 7 + 48;
                    break;
                case 2:
                    key = 'z';
                    break;
                case 3:
                    key = 37 + 5;
                    break;
                default:
                    key = 3;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);

        return new String(chars);
    }
}
