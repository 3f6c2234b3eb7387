/*
 * Base for byte-stream buffers that write fills and InputStream.read drains, sharing position
 * counters, an end-of-stream flag and a polling interval.
 */
import java.io.InputStream;

abstract class StreamBuffer extends InputStream{
	
	int streamId;
	byte[] 	buffer;
	int 	capacity;
	int	 	writePos 	= 0;
	int     readPos   	= 0;
	int     available 	= 0;
	int 	length    	= 0;
	boolean eof       	= false;
	boolean debug;
	
	static final int SLEEP_INTERVAL = 50;
	
	public abstract int		write(byte[] b, int sz);
	public abstract int		read();
	public abstract void 	reset();
	public abstract void	setEOF();
	public abstract void	restart();
	public abstract byte[]	getBuffer(int offset, int size);
	public abstract int		size();
}
