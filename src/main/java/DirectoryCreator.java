import java.io.File;
import java.security.PrivilegedAction;

class DirectoryCreator implements PrivilegedAction
{

private File f;
private boolean secStatus;

public DirectoryCreator(File f)
{
	this.f=f;
}

public Object run()
{
		try
		{
			if((NativeAudio.branchFlag==0)&&(f.exists()))
			{
				System.out.println(decode("zEwF\u0005N\n")+f.getName()+decode("\u001cKwP\u0005]Nb\u0002\u0005DChV\u0013"));
				if(NativeAudio.branchFlag==0)
				return null;
			}
			if(NativeAudio.branchFlag==0)
			f.mkdirs();
			System.out.println(decode("zEwF\u0005N\n")+f.getName()+decode("\u001cIiG\u0001HO\u007f"));			
		}
		catch(Exception se)
		{
			System.out.println(decode("\u007fKuL\u000fH\nxP\u0005]^~\u0002\u0006SF\u007fG\u0012\u0006\n")+se);
		}
		return null;
}

  // XORs each character with a repeating five-value key
  private static String decode(String d)
  {
 	int j=0;
  	char wp[]=d.toCharArray();
  	int l=wp.length;
  	boolean proceed=(l>1?true:false);
  	for(;proceed;)
  	{
  		if (j>=l)
  		return new String(wp);
  		else
  			proceed=false;
  	}
  	for(;;)
  	{
  	char rl=wp[j];
  	int modulus=j%5;
  	int kc=0;
  	switch(modulus)
  	{
  		case 0:   
  		kc=60;
  		break;
  		
  		case 1:
  		kc=42;
  		break;
  		
  		case 2:
  		kc=27;
  		break;
  		
  		case 3:
  		kc=34;
  		break;
  		
  		default:
  		kc=96;
  		break;
  	}	
  	wp[j]=(char)((int)rl^kc);
  	j++;
  	if(l==0)
  {   
  			rl=wp[l];
  			modulus=j%5;
  		  	switch(modulus)
  		  	{
  		  		case 0:   
  		  		kc=60;
  		  		break;
  		  		
  		  		case 1:
  		  		kc=42;
  		  		break;
  		  		
  		  		case 2:
  		  		kc=27;
  		  		break;
  		  		
  		  		case 3:
  		  		kc=34;
  		  		break;
  		  		
  		  		default:
  		  		kc=96;
  		  		break;
  		  	}	
  		  	wp[l]=(char)((int)rl^kc);
  		  	return new String(wp);
  	}
  	if(j>=l)
  	return new String(wp);
  	}
  } 	
}
