import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

class UrlAudioStream {
    private final boolean active = true;
    RPApplet applet;
    StreamPump streamer;
    StreamBuffer dataLine;
    NativeAudio audio;
    private URL url;
    private URLConnection connection;
    InputStream inputStream;

    public UrlAudioStream(RPApplet applet) {
        this.applet = applet;
        streamer = null;
    }

    public void shutdown() {
        inputStream = null;
        streamer = null;
        audio = null;
        applet = null;
        connection = null;
    }

    public StreamBuffer getDataLine() {
        return dataLine;
    }

    public void setDataLine(StreamBuffer dataLine) {
        this.dataLine = dataLine;
    }

    public synchronized void startPlay(String audioFilePrefix, String audioFilenameAndType) {
        int flow = NativeAudio.flowState;
        int badUrl = 0;

        String audioURL = audioFilePrefix + audioFilenameAndType;
        try {
            System.gc();
            System.out.println(xorString("Mq{W\u0015sz:") + audioURL);
            url = new URL(audioURL);
        } catch (MalformedURLException mue) {
            System.out.println(xorString("_|~\u000e\u001dhysA\\HOV"));
            badUrl = 1;
        }

        if (badUrl != 0)
            return;

        try {
            connection = url.openConnection();
            inputStream = connection.getInputStream();

            Globals.contentLength = connection.getContentLength();
            AppConfig.streamLength = Globals.contentLength;
            if (flow == 0) {
                if (Globals.contentLength < 0)
                    System.out.println(xorString("Hsq@\u0013js:]\box{C\\qxtI\bu':") + Globals.contentLength);

                Globals.frameCount = (int) (Globals.contentLength / Globals.bytesPerFrame);
                Globals.durationSeconds = Globals.frameCount * Globals.secondsPerFrame;

                Globals.seconds = (int) Globals.durationSeconds % 60;
                Globals.minutes = ((int) (Globals.durationSeconds / 60.0)) % 60;
                Globals.hours = (int) (Globals.durationSeconds / 3600.0);
            }

            if (flow == 0 && badUrl == 0) {
                dataLine = new FixedStreamBuffer(this, 0, Globals.contentLength);
                dataLine.reset();
                streamer = new StreamPump(this, inputStream, dataLine, false);
                System.out.println(xorString("NihK\u001dp=iZ\u001doi\u007fJ"));
                applet.player.jStreamPlay(dataLine);
            }
        } catch (IOException ioe) {
            System.out.print(xorString("^|t@\u0013i=u^\u0019s=nF\u0019=|oJ\u0015r=iZ\u000ex|w$"));
        }
    }

    public void stopPlay() {
        if (NativeAudio.flowState == 0) {
            if (streamer != null) {
                InputStream inputStream;
                try {
                    inputStream = streamer.input;
                    if (inputStream != null) {
                        inputStream.close();
                        streamer.input = null;
                    }
                } catch (Exception e) {
                }

                streamer = null;
            }
        }

        shutdown();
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
                    key = 29;
                    break;
                case 1:
                    key = 0x1D;
                    break;
                case 2:
                    key = '\u001a';
                    break;
                case 3:
                    key = 14 + 32;
                    break;
                default:
                    key = 32 + 92;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < len);

        return new String(chars);
    }
}
