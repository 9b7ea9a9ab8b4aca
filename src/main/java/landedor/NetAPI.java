package landedor;

@Deprecated
public class NetAPI extends Landedor
{
	protected native static void nnkSetMode(int dwFlags, byte bProg, int dwID, short wSN, byte bVer, short wMask, short wType);
	
	protected native static int nnkCheck(int Type);
	protected native static int nnkDecGP(int Type);
	protected native static int nnkTransform(int Type, byte algorithm, byte len, byte[] buf);
	protected native static int nnkRead(int Type, byte address, byte len, byte[] buf);
	protected native static int nnkWrite(int Type, byte address, byte len, byte[] buf);
	protected native static int nnkInit(int Type);
	protected native static int nnkProtect(int Type, byte address, byte len, byte algonum);
	protected native static int nnkProtectLMS(int Type, byte address, byte len, byte algonum, byte lms);
	protected native static int nnkCRC(byte[] buf, int crc, int len);
	
	protected native static int nnkCodeInit(int Type, short address, byte len, byte[] buf);
	protected native static int nnkEnCode(short mode, byte[] keyBuf, byte[] sourceBuf, int size);
	protected native static int nnkDeCode(short mode, byte[] keyBuf, byte[] sourceBuf, int size);

	protected native static int nnkLogin(int Type);
	protected native static int nnkLoginLMS(int Type, byte lms);
	protected native static int nnkLogout(int Type);
	
	protected native static int nnkLockBeg(int Type);
	protected native static int nnkLockEnd(int Type);

	static
	{
		// load the JNI bridge library
		System.loadLibrary("landedor");
		
		// load nvskey32.dll
		loadLibrary("nvskey32.dll");
	}
}
