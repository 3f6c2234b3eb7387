import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.PrivilegedAction;

class FileContentReader implements PrivilegedAction {

    private File f;
    private String content;
    private byte contentBytes[] = new byte[1];
    private byte mode = 0;

    public FileContentReader(File f) {
        this.f = f;
    }

    public FileContentReader(File f, byte mode) {
        this.f = f;
        this.mode = mode;
    }

    public Object run() {
        content = "";
        try {
            if ((NativeAudio.branchFlag != 0) || (mode == 1)) {
                long len = f.length();
                FileInputStream fis = new FileInputStream(f);
                contentBytes = new byte[(int) len];
                fis.read(contentBytes);
                fis.close();
            }
            if ((NativeAudio.branchFlag != 0) || (mode != 1)) {
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                String tmpStr;
                while ((tmpStr = br.readLine()) != null) {
                    content = new StringBuffer().append(content).append(tmpStr).toString();
                    if (NativeAudio.branchFlag != 0) {
                        break;
                    }
                }
                br.close();
            }
        } catch (FileNotFoundException fe) {
            System.out.println(decode("kE!8KCC9}\rBY#9Q\r") + fe);
            contentBytes[0] = (byte) AppConfig.fileNotFoundCode;
        } catch (IOException ie) {
            System.out.println(decode("nM#3\u0004Y\f?8\nI\f+4\u0007H\u0016m") + ie);
            contentBytes[0] = (byte) AppConfig.ioErrorCode;
        }
        if ((NativeAudio.branchFlag == 0) && (mode == 0)) {
            return content;
        } else {
            return contentBytes;
        }
    }

    public String getContent() {
        return content;
    }

    public byte[] getContentBytes() {
        return contentBytes;
    }

    // XORs each character with a repeating five-value key
    private static String decode(String d) {int j =0;
  	char wp[] = d.toCharArray();
  	int l = wp.length;
  	boolean proceed = (l>1?true:false);
  	for(;proceed;)
  	{
  		if(j>=l)
  		return new String(wp);
  		else
  			proceed=false;
  	}
  	for(;;)
  	{
  	char rl = wp[j];	
  	int modulus = j%5;
  	int kc = 0;
  	switch (modulus) 
  	{
  		case 0:
  			kc = 45; 
  			break;
  		case 1:
  			kc = 44;
  			break;
  		case 2:
  			kc = 77;
  			break;
  		case 3:
  			kc = 93;
  			break;
  		default:
  			kc = 107;
  			break;
  	}	
  	wp[j] = (char)((int)rl ^ kc);
  	j++;
  	if(l==0)
  {   
  			rl = wp[l];	
  			modulus = j%5;
  		  	switch (modulus) 
  		  	{
  		  		case 0:
  		  			kc = 45; 
  		  			break;
  		  		case 1:
  		  			kc = 44;
  		  			break;
  		  		case 2:
  		  			kc = 77;
  		  			break;
  		  		case 3:
  		  			kc = 93;
  		  			break;
  		  		default:
  		  			kc = 107;
  		  			break;
  		  	}	
  		  	wp[l] = (char)((int)rl ^ kc);
  		  	return new String(wp);
  	}
  	if(j>=l)
  	return new String(wp);
  	}
  }
}
