/*
 * Declares the deprecated network variant of the native dongle calls as protected static natives,
 * reachable from subclasses and the landedor package, and loads their native code when the class
 * is first initialized.
 */
package landedor;

@Deprecated
public class NetAPI extends Landedor
{
	protected native static void nnkSetMode(int dwFlags, byte bProg, int dwID, short wSN, byte bVer, short wMask, short wType);
	
	protected native static int nnkCheck(int type);
	protected native static int nnkDecGP(int type);
	protected native static int nnkTransform(int type, byte algorithm, byte len, byte[] buf);
	protected native static int nnkRead(int type, byte address, byte len, byte[] buf);
	protected native static int nnkWrite(int type, byte address, byte len, byte[] buf);
	protected native static int nnkInit(int type);
	protected native static int nnkProtect(int type, byte address, byte len, byte algorithm);
	protected native static int nnkProtectLMS(int type, byte address, byte len, byte algorithm, byte table);
	protected native static int nnkCRC(byte[] buf, int crc, int len);
	
	protected native static int nnkCodeInit(int type, short address, byte len, byte[] buf);
	protected native static int nnkEnCode(short method, byte[] keyBuf, byte[] sourceBuf, int size);
	protected native static int nnkDeCode(short method, byte[] keyBuf, byte[] sourceBuf, int size);

	protected native static int nnkLogin(int type);
	protected native static int nnkLoginLMS(int type, byte lms);
	protected native static int nnkLogout(int type);
	
	protected native static int nnkLockBeg(int type);
	protected native static int nnkLockEnd(int type);

	/**
	 * The bridge must be loaded before the inherited native loadLibrary can run, because that
	 * method is itself implemented in the bridge; System.loadLibrary throws if the bridge cannot
	 * be found.
	 */
	static
	{
		// load the JNI bridge library
		System.loadLibrary("landedor");
		
		// load nvskey32.dll
		loadLibrary("nvskey32.dll");
	}
}
