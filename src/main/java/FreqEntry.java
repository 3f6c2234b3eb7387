/**
 * Holds three ints set once at construction; the constructor takes btr first, then freqNum, then
 * time.
 */
class FreqEntry{

	int freqNum;
	int btr;
	int time;
	
	private final AppConfig	owner;
	
	public FreqEntry(AppConfig owner, int b, int n, int t){
		super();
		this.owner	= owner;
		freqNum 	= n;
		btr 		= b;
		time 		= t;
	}
	
	public int getFreqNum(){return freqNum;}
	public int getTime(){return time;}
	public int getBtr(){return btr;}
	
}
