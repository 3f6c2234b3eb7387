import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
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
        boolean keepGoing = validate();

        if (flow == 0) {
            if (keepGoing) {
                Globals.statusText = xorString("");
                applet.uploadFailed();
                return;
            }
            Globals.statusText = xorString("");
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
                if (!responseLine.equals(xorString(""))) {
                    inputStream.close();
                    return true;
                }
                inputStream.close();
            }
        } catch (Exception e) {
            System.out.println(xorString(""));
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
            System.out.println(xorString("") + totalSize);

            while (offset < totalSize) {
                int progress = 100 * offset / totalSize;
                applet.setProgressIndicator(progress);

                String status = offset == 0 ? xorString("") : xorString("");

                String header = xorString("") + Globals.boundary + Globals.lineEnd
                        + xorString("") + Globals.lineEnd
                        + Globals.lineEnd + status + Globals.lineEnd
                        + xorString("") + Globals.boundary + Globals.lineEnd
                        + xorString("") + Globals.lineEnd
                        + Globals.lineEnd + Globals.uploadField + Globals.lineEnd;

                Enumeration<String> keys = Globals.uploadParams.keys();
                while (true) {
                    if (keys.hasMoreElements()) {
                        String key = keys.nextElement();
                        header += xorString("") + Globals.boundary + Globals.lineEnd
                                + xorString("") + key
                                + "" + Globals.lineEnd
                                + Globals.lineEnd + (String) Globals.uploadParams.get(key) + Globals.lineEnd;
                        if (flow != 0) {
                            break;
                        }
                        continue;
                    }

                    header += xorString("") + Globals.boundary + Globals.lineEnd
                            + xorString("") + "" + Globals.uploadFileName + "" + Globals.lineEnd
                            + xorString("") + Globals.lineEnd
                            + Globals.lineEnd;
                    break;
                }

                int restSize = totalSize - offset;
                int chunkSize = Math.min(restSize, Globals.uploadChunkSize);

                inputStream = new DataInputStream(openStream(header, offset, chunkSize, null));
                new BufferedReader(new InputStreamReader(inputStream));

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

                    if (!responseLine.equals(xorString(""))) {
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
            System.out.println(xorString("") + e);
            e.printStackTrace();
            return true;
        }
    }

    private InputStream openStream(String header, int offset, int length, byte[] extraData) {
        return Globals.localSource == null ? openRemoteStream(header, offset, length, extraData) : openLocalStream();
    }

    private InputStream openLocalStream() {
        return null;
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

            connection.setRequestProperty(xorString(""), xorString("") + Globals.boundary);

            OutputStream outputStream = connection.getOutputStream();
            String footer = Globals.lineEnd + xorString("") + Globals.boundary + xorString("") + Globals.lineEnd;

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
            System.out.println(xorString(""));
        } catch (IOException e) {
            System.out.println(xorString(""));
        } catch (IndexOutOfBoundsException e) {
            System.out.println(xorString(""));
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
            int keyLength;
            switch (i % 5) {
                case 0:
                    keyLength = 83;
                    break;
                case 1:
                    keyLength = 7 + 48;
                    break;
                case 2:
                    keyLength = 'z';
                    break;
                case 3:
                    keyLength = 37 + 5;
                    break;
                default:
                    keyLength = 3;
            }
            chars[i] = (char) (chars[i] ^ keyLength);
            i++;
        } while (i < len);

        return new String(chars);
    }
}
