package landedor;

public class Landedor5 {

    public static final int LOCAL_MODE = 1;
    public static final int REMOTE_MODE = 2;
    
    public static final int FIND_FIRST = 1;
    public static final int FIND_NEXT = 0;

    public static final int MODEL_STEALTH1_LPT         =0;  // Landedor Stealth
	public static final int MODEL_STEALTH1_USB         =1;  // Landedor Stealth USB 
	public static final int MODEL_FIDUS_LPT            =2;  // Landedor Fidus
	public static final int MODEL_STEALTH2_LPT         =3;  // Landedor Stealth II
	public static final int MODEL_STEALTH2_USB         =4;  // Landedor Stealth II USB
	public static final int MODEL_STEALTH3_USB         =5;  // Landedor Stealth III USB
	public static final int MODEL_FIDUS_USB            =6;  // Landedor Fidus USB	
	public static final int MODEL_STEALTH3_SIGNTIME_USB=7;  // Landedor Stealth III Sign/Time
	public static final int MODEL_CODE_USB             =8;  // Landedor Code
	
	/** error codes*/
	public static final int  ERR_OK                               =  0; /// ok constant
	public static final int  ERR_DongleNotFound                   =  1; /// key not found
	public static final int  ERR_AddressTooBig                    =  3; /// if a bad address is specified on reading
	public static final int  ERR_GPis0                            =  5; /// GP field is zero.
	public static final int  ERR_InvalidCommand                   =  6; /// invalid command
	public static final int  ERR_VerifyError                      =  8; /// verify error
	public static final int  ERR_NetProtocolNotFound              =  9; /// no supported protocols over network found
	public static final int  ERR_NetResourceExhaust               = 10; /// too many keys on network
	public static final int  ERR_NetConnectionLost                = 11; /// connection to network key lost
	public static final int  ERR_NetDongleNotFound                = 12; /// no network dongle found
	public static final int  ERR_NetServerMemory                  = 13; /// network server is out of memory
	public static final int  ERR_DPMI                             = 14; /// DPMI error
	public static final int  ERR_Internal                         = 15; /// internal error
	public static final int  ERR_NetServerReloaded                = 16; /// network server has been reloaded
	public static final int  ERR_VersionTooOld                    = 17; /// server version too old
	public static final int  ERR_BadDriver                        = 18; /// driver not loaded
	public static final int  ERR_NetProtocol                      = 19; /// NetBIOS is not loaded
	public static final int  ERR_NetPacket                        = 20; /// bad network packet sent to server
	public static final int  ERR_NeedLogin                        = 21; /// need to login before using functions 2 or 3
	public static final int  ERR_NeedLogout                       = 22; /// need to logout before using GRD API
	public static final int  ERR_DongleLocked                     = 23; /// key is locked by another station
	public static final int  ERR_DriverBusy                       = 24; /// USB driver is busy 
	public static final int  ERR_CRCError                         = 30; /// CRC Error
	public static final int  ERR_CRCErrorRead                     = 31; /// CRC Error in CRC read data in read-write area
	public static final int  ERR_CRCErrorWrite                    = 32; /// CRC Error in CRC written data
	public static final int  ERR_Overbound                        = 33; /// functions run through the boundary so too big address or area can be the cause
	public static final int  ERR_AlgoNotFound                     = 34; /// algorithm not found in extended memory
	public static final int  ERR_CRCErrorFunc                     = 35; /// CRC error, update a dongle containing at least 16 functions
	public static final int  ERR_AllDonglesFound                  = 36; /// all connect to network server dongles found (only for Landedor Net)
	public static final int  ERR_ProtocolNotSup                   = 37; /// protocol not supported by this dongle
	public static final int  ERR_InvalidCnvType                   = 38; /// invalid conversion type, incorrect format of data for convertion
	public static final int  ERR_UnknownError                     = 39; /// unknown error
	public static final int  ERR_AccessDenied                     = 40; /// access denied (users access code does not match staffs access code in container)
	public static final int  ERR_StatusUnchangeable               = 41; /// container status unchangeable. Entire container is permanently locked/unlocked and it`s status is unchangeable
	public static final int  ERR_NoService                        = 42; /// operation isn`t permitted. Entire container or list of function slots was created without write or execute access, all of supported write and/or execute operations on container are locked.
	public static final int  ERR_InactiveItem                     = 43; /// operation isn`t permitted. Entire container or some function slot is in TIME OUT state, all of supported write and/or execute operations on selected subject is locked.
	public static final int  ERR_DongleServerTooOld               = 44; /// dongle server is too old. Current version does not support this or that function
	public static final int  ERR_DongleBusy                       = 45;
	public static final int  ERR_InvalidArg                       = 46; /// invalid argument
	public static final int  ERR_MemoryAllocation                 = 47; /// problems during memory allocation
	public static final int  ERR_InvalidHandle                    = 48; /// invalid handle
	public static final int  ERR_ContainerInUse                   = 49; /// container is logined/running by other user, call to "switch context" function has done
	public static final int  ERR_Reserved50                       = 50; /// Reserved
	public static final int  ERR_Reserved51                       = 51; /// Reserved
	public static final int  ERR_Reserved52                       = 52; /// Reserved
	public static final int  ERR_SystemDataCorrupted              = 53; /// system service data corrupted
	public static final int  ERR_NoQuestion                       = 54; /// question not found
	public static final int  ERR_InvalidData                      = 55; /// invalid answer
	public static final int  ERR_QuestionOK                       = 56; /// question was deleted
	public static final int  ERR_UpdateNotComplete                = 57; /// update wasn`t complete
	public static final int  ERR_InvalidHash                      = 58; /// update is damaged
	public static final int  ERR_GenInternal                      = 59; /// internal error during key generation (possibly the function was called with bad parameters)
	public static final int  ERR_AlreadyInitialized               = 60; /// subsystem is already initialized
	public static final int  ERR_RTC_Error                        = 61; /// time errors on dongle or on computer arised
	public static final int  ERR_BatteryError                     = 62; /// battery error /change battery
	public static final int  ERR_DuplicateNames                   = 63; /// there are requested usernames in user table
	public static final int  ERR_AATFormatError                   = 64; /// AAT format error
	public static final int  ERR_SessionKeyNtGen                  = 65;
	public static final int  ERR_InvalidPublicKey                 = 66; /// invalid public key data
	public static final int  ERR_InvalidDigitalSign               = 67; /// incorrect digital signature
	public static final int  ERR_SessionKeyGenError               = 68; /// an error occurred after creating session key
	public static final int  ERR_InvalidSessionKey                = 69; /// session key is incorrect in communication with real-time service
	public static final int  ERR_SessionKeyTooOld                 = 70; /// session key has wrong id or was timed out. Community with real-time service failed.
	public static final int  ERR_NeedInitialization               = 71; /// subject is not initialized. Real-time service requires this function/container to be initialized before it can communicate with it
	public static final int  ERR_gcProhibitCode                   = 72; /// prohibited code in loadable code
	public static final int  ERR_gcLoadableCodeTimeOut            = 73; /// loadable code TIME OUT
	public static final int  ERR_gcFlashSizeFromDescriptorTooSmall= 74; /// wrong code in flash memory
	public static final int  ERR_Reserved75                       = 75; /// Reserved
	public static final int  ERR_Reserved76                       = 76; /// Reserved
	public static final int  ERR_Reserved77                       = 77; /// Reserved
	public static final int  ERR_Reserved78                       = 78; /// Reserved
	public static final int  ERR_Reserved79                       = 79; /// Reserved
	public static final int  ERR_gcIncorrectMask                  = 80; /// incorrect mask
	public static final int  ERR_gcRamOverboundInProtect          = 81; /// RAM overbound in old method of Protect.
	public static final int  ERR_gcFlashOverboundInProtect        = 82; /// FLASH overbound in old method of Protect.
	public static final int  ERR_gcIntersectionOfCodeAreasInProtect = 83; /// code areas intersect in old method of Protect.
	public static final int  ERR_gcBmapFileTooBig                 = 84; /// bmap file too big.
	public static final int  ERR_gcZeroLengthProgram              = 85; /// zero length program.
	public static final int  ERR_gcDataCorrupt                    = 86; /// data in the device are corrupt.
	public static final int  ERR_gcProtocolError                  = 87; /// protocol error: result buffer is weak.
	public static final int  ERR_gcGCEXENotFound                  = 88; /// Windows cannot find this program.
	public static final int  ERR_gcNotEnoughRAM                   = 89; /// Not enough RAM to perform this operation.
	public static final int  ERR_gcException                      = 90; /// Exception.
	public static final int  ERR_gcRamOverboundInCodeLoad         = 91; /// RAM overbound in old method of Code_LoadBmap & Code_LoadFile.
	public static final int  ERR_gcFlashOverboundInCodeLoad       = 92; /// FLASH overbound in old method of Code_LoadBmap & Code_LoadFile.
	public static final int  ERR_gcIntersectionOfCodeAreasInCodeLoad = 93; /// code areas intersect in old method of Code_LoadBmap & Code_LoadFile.
	public static final int  ERR_gcGCEXEFormatError               = 94; /// wrong format of gcexe file.
	
	private int handle = 0;
	
	static
	{
		Library.loadLibrary("landedor5", new String[] {"GrdAPI32", "landedor5"});
	}
	
	public native static int startup(int flag);
	public native static int cleanup();
	
	public native static int enCode(int mode, byte[] input, byte[] output, int length);
	public native static int deCode(int mode, byte[] input, byte[] output, int length);
	public native static int CRC(byte[] data, int init, int length);

	public native int openHandle();
	public native int closeHandle();
	public native int setAccessCodes(int addr, int code);
	public native int check();
	public native int setFindMode(int mode, int id, int idmask, int sn, int snmask, int chipModel, int hrwVer, int certifNo, int arrSize, int returnformat);
	public native int find(int init, Landedor5Info item);
	public native int read(int segment, int page, byte[] buffer);
	public native int write(int segment, int page, byte[] buffer);
	public native int init();
	public native int codeInit(int initCode1, int initCode2, byte[] out);
	
	public int getHandle()
	{
		return handle;
	}
	
	public void setHandle(int handle)
	{
		this.handle = handle;
	}
	
    public static void main(String[] args)
    {
        int ret = startup(Landedor5.LOCAL_MODE);
        
        Landedor5 grd = new Landedor5();
        
        ret = grd.openHandle();
        
        try
        {
            Landedor5Info item = new Landedor5Info();
            int init = FIND_FIRST;
            for(;;)
            {
                ret = grd.find(init, item);
                if(ret==ERR_OK)
                {
                    System.out.println(Long.toHexString(item.getID()) + " model= " + item.getModelName());
                    init = FIND_NEXT;
                }
                else
                    break;
            }        
        }
        finally
        {
            ret = grd.closeHandle();
            
            ret = cleanup();
        }
    }
}
