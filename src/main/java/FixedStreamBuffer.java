class FixedStreamBuffer extends StreamBuffer{
	
	public FixedStreamBuffer(Object owner, int id, int sz){
		streamId	= id;
		capacity 	= sz; 
		buffer	 	= new byte[capacity];
		reset();
	}
	
	public int write(byte[] b, int sz){
		int flag = NativeAudio.controlFlag;
		if (flag == 0){
			if ((writePos + sz) > capacity){
				return -1;
			}
		}
		synchronized(this){
			System.arraycopy(b, 0, buffer, writePos, sz);
			available += sz;
			writePos += sz;
			if (flag == 0){
				if (length < writePos){
					length = writePos;
				}
			}
		}
		return sz;
	}
	
	public int read(){
		int     flag = NativeAudio.controlFlag;
		int     i = 0;
		if (flag == 0){
			// wait for data until the stream is marked finished
			if (available == 0){
				while(available  == 0){
					if (eof){
						break; 
					}
					try{
						Thread.sleep(SLEEP_INTERVAL);
					}catch (InterruptedException sx){
						// keep waiting
					}
				}
			}
			if (eof){
				if (available == 0){
					return -1;
				}
			}
		}
		synchronized (this){
			byte b = buffer[readPos];
			--available;
			i = b & 0xff;
			++readPos;
		} 
		
		if (flag == 0){
			if (readPos > writePos){
				return -1;
			}else{
				return i;
			} 
		}else{
			return readPos;
		}	
	}
	
	public void		reset(){
		synchronized(this){
			readPos   = 0;
			writePos  = 0;
			available = 0;
			eof       = false;
			length    = 0;
		}
	}
	
	public void	setEOF(){
		eof = true;
		if (NativeAudio.controlFlag == 0){
			if(debug){
				System.out.println(xorString("3\u001a70w\u0010T dj\u0013\u0015>0") + streamId);
				dump();		
			}
		}			
		writePos = length;
	}
	
	public synchronized void	restart(){
	
		readPos = 0;
		available = length;
		
		if (debug){
			System.out.println(xorString("$\u0011 dy\u0004\u00006t4V\u0015%qq\u001a\u00151|}V") + available);		
		}
	}
	
	public byte[]	getBuffer(int offset, int size){
		byte[] tbytes = new byte[size];
		System.arraycopy(buffer, offset, tbytes, 0, size);
		return tbytes;
	}
	
	public int		size(){
		return length;
	}
		
	public void dump(){
	
		System.out.println(xorString("\u0017\u00022yt\u0017\u0016?u8") + available + xorString("V\u0003!yl\u0013$<c8") + writePos + xorString("V\u00066q|&\u001b 0") + readPos + xorString("V\u00186~\u007f\u0002\u001cs") + length);
	}
	
	// Decodes a string masked with a repeating five-value XOR key
	private static String	xorString(String s){
		char[]	  ch	  = s.toCharArray();
		int		  len	  = ch.length;
		int		  z;
		int		  y;
		char	  c;
		z = 0;
		do{
			c = ch[z];
			switch(z % 5)
			{
			 case 0: 
			   y = '\u0076';
			   break;

			 case 1: 
			   y = '\u0074';
			   break;

			 case 2: 
			   y = '\u0053';
			   break;

			 case 3: 
			   y = '\u0010';
			   break;

			 default: 
			   y = '\u0018';
			   break;
		 	}
		 	ch[z] = (char)(c ^ y);
		 ++z;
		}while(z < len);		
		return new String(ch);
	}
    
}
