/*
 * Declares the deprecated local dongle calls as public static natives, sharing most of NetAPI's
 * calls under the nsk prefix without its login and lock calls, and adding nskFindFirst and
 * nskFindNext, which exchange data through an int array.
 */
package landedor;

@Deprecated
public class StealthAPI extends Landedor
{
	public static native void nskSetMode(int dwFlags, byte bProg, int dwID, short wSN, byte bVer, short wMask, short wType);

	public static native int nskFindFirst(int type, int info[]);
	public static native int nskFindNext(int info[]);

	public static native int nskCheck(int type);
	public static native int nskDecGP(int type);
	public static native int nskTransform(int type, byte algorithm, byte len, byte buf[]);
	public static native int nskRead(int type, byte address, byte len, byte buf[]);
	public static native int nskWrite(int type, byte address, byte len, byte buf[]);
	public static native int nskInit(int type);
	public static native int nskProtect(int type, byte address, byte len, byte algorithm);
	public static native int nskProtectLMS(int type, byte address, byte len, byte algorithm, byte table);
	public static native int nskCRC(byte buf[], int crc, int len);
	public static native int nskCodeInit(int type, short address, byte len, byte buf[]);
	public static native int nskEnCode(short method, byte keyBuf[], byte sourceBuf[], int size);
	public static native int nskDeCode(short method, byte keyBuf[], byte sourceBuf[], int size);

	/**
	 * Loads the bridge first for the same reason as in NetAPI: the inherited loadLibrary is itself
	 * native and needs the bridge in place.
	 */
	static
	{
		// load the JNI bridge library
		System.loadLibrary("landedor");
		
		// load nvskey32.dll
		loadLibrary("nvskey32.dll");
	}
}
