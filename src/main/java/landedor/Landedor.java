/*
 * Gathers, for the deprecated native dongle API, the constants that StealthAPI and NetAPI inherit,
 * plus one native entry point those subclasses call while loading. The constants fall into groups
 * by prefix: model and interface values, byte offsets into two memory layouts, algorithm numbers
 * with their sizes, status codes and bit flags. No code shown here checks or combines them, so
 * their meaning lies in the native library that receives them.
 */
package landedor;

@Deprecated
public class Landedor
{
	/**
	 * Implemented in the JNI bridge, so calling it before that library is loaded throws
	 * UnsatisfiedLinkError; this is why the static blocks of StealthAPI and NetAPI call
	 * System.loadLibrary first and only then pass the name of the further native library to this
	 * method.
	 */
	public static native int loadLibrary(String libName);

	/**
	 * Returns the same fixed value on every call; nothing shown here reads or changes it.
	 */
	public static int readCode()
	{
		return 1288722217;
	}

	/**
	 * The hexadecimal literal is above Integer.MAX_VALUE with its top bit set, so as a Java int
	 * the returned value is negative.
	 */
	public static int writeCode()
	{
		return 0xBF0D7913;
	}

	public final static byte[] nsk_abyMI = {0, 1, 0, 0};
	public final static byte nskm_GS = 0;
	public final static byte nskm_GU = 1;
	public final static byte nskm_GF = 2;
	public final static byte nskm_G2 = 3;

	public final static byte nski_LPT = 0;
	public final static byte nski_USB = 1;
 
	/**
	 * Byte offsets rising from 0 to 14 with gaps of 1, 2, 2, 2, 2 and 4; the same gaps repeat in
	 * the sam_ offsets from 0x1E on.
	 */
	public final static byte uam_bNProg         =  0;
	public final static byte uam_bVer           =  1;
	public final static byte uam_wSN            =  2;
	public final static byte uam_wMask          =  4;
	public final static byte uam_wGP            =  6;
	public final static byte uam_wRealLANRes    =  8;
	public final static byte uam_dwIndex        = 10;
	public final static byte uam_abAlgoAddr     = 14;

	public final static byte uam_User            = 100;
	
	/**
	 * Each nsan_ number has an nsars_ value with the same suffix below it: 4 for AutoProtect,
	 * Random and DEMO, and 32 for Fast.
	 */
	public final static byte nsan_AutoProtect    = 0;
	public final static byte nsan_Fast           = 1;
	public final static byte nsan_Random         = 2;
	public final static byte nsan_DEMO           = 3;
	
	public final static int  nsars_AutoProtect   = 4;
	public final static int  nsars_Fast          = 32;
	public final static int  nsars_Random        = 4;
	public final static int  nsars_DEMO          = 4;
	
	public final static short nsat_Algo0 = 0;
	public final static short nsat_AlgoASCII = 1;
	public final static short nsat_AlgoFile = 2;
	
	/**
	 * All 32 bits are set, which as a Java int equals -1.
	 */
	public final static int ns_StartCRC          = 0xFFFFFFFF;
	
	/**
	 * Status numbers with gaps at 2, 4, 7 and 25 to 29; the same numbers appear among the ERR_
	 * constants of Landedor5.
	 */
	public final static int nse_Ok                     =  0;
	public final static int nse_KeyNotFound            =  1;
	public final static int nse_AddressTooBig          =  3;
	public final static int nse_GPis0                  =  5;
	public final static int nse_BadCommand             =  6;
	public final static int nse_VerifyError            =  8;
	public final static int nse_LANProtNotFound        =  9;
	public final static int nse_LANResourceExhaust     = 10;
	public final static int nse_ConnectionLoosed       = 11;
	/**
	 * Shares the value 11 with nse_ConnectionLoosed, so either name matches the same status.
	 */
	public final static int nse_ConnectionLost         = 11;
	public final static int nse_LANplugsNotFound       = 12;
	public final static int nse_LANserverMemory        = 13;
	public final static int nse_LANDPMIError           = 14;
	public final static int nse_Internal               = 15;
	public final static int nse_ServerReloaded         = 16;
	public final static int nse_VersionTooOld          = 17;
	public final static int nse_BadDriver              = 18;
	public final static int nse_LANNetBIOS             = 19;
	public final static int nse_LANpacket              = 20;
	public final static int nse_LANneedLogin           = 21;
	public final static int nse_LANneedLogout          = 22;
	public final static int nse_LANKeyBusy             = 23;
	public final static int nse_DriverBusy             = 24;
	public final static int nse_CRCError               = 30;
	public final static int nse_CRCErrorRead           = 31;
	public final static int nse_CRCErrorWrite          = 32;
	public final static int nse_Overbound              = 33;
	public final static int nse_AlgoNotFound           = 34;
	public final static int nse_CRCErrorFunc           = 35;
	public final static int nse_CRCChkNSK              = 36;
	public final static int nse_ProtocolNotSup         = 37;
	public final static int nse_CnvTypeError           = 38;
	public final static int nse_LastError              = 39;

	/**
	 * Each value is a distinct power of two, so several can be OR-ed into one int without overlap;
	 * 64 and the bits from 65536 up to 16777216 have no constant, and nsf_NotStdLPTAddr is 1
	 * shifted left by 25.
	 */
	public final static int nsf_NProg                  =   1;
	public final static int nsf_ID                     =   2;
	public final static int nsf_SN                     =   4;
	public final static int nsf_Ver                    =   8;
	public final static int nsf_Mask                   =  16;
	public final static int nsf_Type                   =  32;
	public final static int nsf_SysAddrMode            = 128;
	public final static int nsf_CodeIsString           = 256;
	public final static int nsf_NoRetry                = 512;
	public final static int nsf_NoFullAccess           = 1024;
	public final static int nsf_OnlyStdLPT1            = 2048;
	public final static int nsf_OnlyStdLPT2            = 4096;
	public final static int nsf_OnlyStdLPT3            = 8192;
	public final static int nsf_NoAutoMem32            = 16384;
	public final static int nsf_UseOldCRC              = 32768;
	public final static int nsf_NotStdLPTAddr          = 33554432;

	/**
	 * nskt_DOS and nskt_Win both equal 0, so a value of 0 cannot tell them apart.
	 */
	public final static int nskt_DOS                   = 0;
	public final static int nskt_Win                   = 0;
	public final static int nskt_LAN                   = 1;
	public final static int nskt_Time                  = 2;

	public final static int ns_DEMONVK    = 1368487351;
	public final static int ns_DEMORDO    = 1368487493;
	public final static int ns_DEMOPRF    = 1368487427;
	public final static int ns_DEMOMST    = 1368487308;
	
	/**
	 * Hexadecimal byte offsets of a second layout; the first group leaves 0x0A to 0x0D without a
	 * constant.
	 */
	public static final int sam_bKeyModelAddr          = 0x00;
	public static final int sam_bKeyMemSizeAddr        = 0x01;
	public static final int sam_bKeyProgVerAddr        = 0x02;
	public static final int sam_bKeyProtocolAddr       = 0x03;
	public static final int sam_wClientVerAddr         = 0x04;
	public static final int sam_bKeyUserAddrAddr       = 0x06;
	public static final int sam_bKeyAlgoAddrAddr       = 0x07;
	public static final int sam_wPrnportAddr           = 0x08;
	public static final int sam_dwPublicCode           = 0x0E;

	/**
	 * From sam_bNProg on, each offset is the matching uam_ offset plus 0x1E: sam_wGP is 0x24,
	 * which is 30 plus uam_wGP's 6, and sam_abAlgoAddr is 0x2C, which is 30 plus 14.
	 */
	public static final int sam_bVersion               = 0x12;
	public static final int sam_bLANRes                = 0x13;
	public static final int sam_wType                  = 0x14;
	public static final int sam_dwID                   = 0x16;
	public static final int sam_bWriteProtect          = 0x1A;
	public static final int sam_bReadProtect           = 0x1B;
	public static final int sam_bNumFunc               = 0x1C;
	public static final int sam_bTableLMS              = 0x1D;
	public static final int sam_bNProg                 = 0x1E;
	public static final int sam_bVer                   = 0x1F;
	public static final int sam_wSN                    = 0x20;
	public static final int sam_wMask                  = 0x22;
	public static final int sam_wGP                    = 0x24;
	public static final int sam_wRealLANRes            = 0x26;
	public static final int sam_dwIndex                = 0x28;
	public static final int sam_abAlgoAddr             = 0x2C;	
}
