package landedor;

/**
 * Runs the Landedor Stealth sample steps in a fixed order, and each later step relies on the
 * address mode set by an earlier one.
 */
public class Test {

	static final int Crypt = 139880323; // added to the private codes on every call

	static final int DataLen = 27;

	static final int ReadWriteAddr = 10;

	/**
	 * Zero prints the status text. Any other code up to 39, including negatives, ends the program.
	 * Codes above 39 are only reported, and the run continues.
	 */
	public static void PrintResult(int nResult) {
		if (nResult == Landedor.nse_Ok)
			System.out.print(LandedorError.getErrorString(nResult));
		else if (nResult <= Landedor.nse_LastError) {
			System.out.print("\nError! " + LandedorError.getErrorString(nResult));
			System.exit(1);
		} else
			System.out.print("\nUnknown error number " + nResult);
	}

	public static void PrintHexString(byte abyData[], int nLng) {
		// Bytes are printed from the last index down, so index 0 is the lowest-order byte. For
		// example, {0x78,0x56,0x34,0x12} prints as 12345678.
		for (int i = nLng - 1; i >= 0; i--) {
			// A negative byte sign-extends, so 0x9C gives "FFFFFF9C" and only the last two digits
			// are kept. A value like 5 gives "5" and is padded to "05".
			String sStr = Integer.toHexString(abyData[i]).toUpperCase();
			if (sStr.length() == 1)
				System.out.print("0");
			System.out.print(sStr.substring(sStr.length() > 2 ? sStr.length() - 2 : 0));
		}
	}

	static {
		// The native methods can't be called until this library is loaded, which happens before
		// main runs.
		System.loadLibrary("landedor");
	}

	public static void main(String args[]) {
		final int dwPrivRD = 0x493b0ec2; // DEMO private read code
		final int dwPrivWR = 0x493b0e80; // DEMO private write code
		String sPassword = "__this_string_must_be_32-bytes_"; // Password used
																// to create
																// the
																// dongle.
		String sData = "Sample_Data_For_STEALTH_Key" + (char) 0; // Data to be
																	// encoded
																	// and
																	// decoded.

		System.out.println("\n Landedor Stealth Example for Java");
		System.out.println("------------------------------------");
		System.out.println("( C ) 1997 - 2002 Sample Co. All rights reserved  \n");

		Landedor.loadLibrary("c:\\windows\\system32\\nvskey32.DLL");

// Note: The sample can be tested with DEMO dongle only.
// To test with your own dongle, change the codes
// dwPrivRD and dwPrivWR to the appropriate values corresponded
// your dongle. In that case ignore this DEMO notification.

		if ((dwPrivRD == 0x493b0ec2) && (dwPrivWR == 0x493b0e80)) {
			System.out.print("This example can be executed with DEMO ");
			System.out.print("dongle only.\nTo execute with fully operable ");
			System.out.print("dongle, assign appropriate\nmust change code ");
			System.out.print("constants ns_DEMORDO and ns_DEMOPRF to your own ");
			System.out.println("codes. \n");
		}

		int nRet;

		// Select action with user address space:
		int dwFlags = 9; // use user address space
		byte bProg = 0; // look for devices with programming byte = 0
		int dwID = 0x0000; // look for devices with conversion code = 0x00
		short wSN = 0x0000; // look for devices with serial number = 0x0000
		byte bVer = 1; // device version number

		// Bit mask the pin, look for devices with any pin values
		short wMask = 0x0000;

		// Bit mask the terminal, look for devices with any terminal values
		short wType = 0x0000;
		// Step 1: Setting user address mode.
		System.out.print("Step 1: Setting user address mode &  search conditions ");
		System.out.println(" bProg = " + bProg + ", bVer = " + bVer);
		StealthAPI.nskSetMode(dwFlags, bProg, dwID, wSN, bVer, wMask, wType);
		// Step 2: Searching for the dongle with specified private code.
		System.out.print("Step 2: Searching for the dongle with specified ");
		System.out.print("private code : ");
		nRet = StealthAPI.nskCheck(dwPrivRD + Crypt);
		PrintResult(nRet);

		// Select action with system address space:
		dwFlags = 137; // use system address space
		bProg = 0; // look for devices with programming byte = 0
		bVer = 1; // device version number

		// Step 3: Setting system address mode.

		System.out.print("\nStep 3: Setting system address mode & search ");
		System.out.println("conditions bProg = " + bProg + ", bVer = " + bVer);
		// System address space must be selected before the system area at address 0 is read in
		// step 4.
		StealthAPI.nskSetMode(dwFlags, bProg, dwID, wSN, bVer, wMask, wType);

		// Step 4: Reading kmModel field of the system area of the dongle.
		System.out.print("Step 4: Reading kmModel field value : ");
		byte bLength = 1; // read 1 byte
		byte abyData[] = new byte[bLength]; // read buffer
		nRet = StealthAPI.nskRead(dwPrivRD + Crypt, (byte) Landedor.sam_bKeyModelAddr, bLength, abyData);
		PrintResult(nRet);

		System.out.print(" ; ID = 0x");
		PrintHexString(abyData, bLength);

		// Select action with user address space:
		dwFlags = 9; // use user address space
		bProg = 0; // look for devices with programming byte = 0
		bVer = 1; // device version number

		// Step 5: Restoring user address mode.
		System.out.print("\nStep 5: Restoring user address mode & search ");
		System.out.print("conditions bProg = " + bProg + ", bVer = " + bVer);
		// User address space has to be restored here, or the transform, write and read below would
		// use the system area.
		StealthAPI.nskSetMode(dwFlags, bProg, dwID, wSN, bVer, wMask, wType);

		// Step 6: Getting random value.
		System.out.print("\nStep 6: Getting random value : ");
		bLength = 4; // get 4 bytes of random data
		// This buffer also supplies the data that step 7 writes, so step 8 should read back these
		// same 4 bytes.
		abyData = new byte[bLength]; // buffer for random value
		nRet = StealthAPI.nskTransform(dwPrivRD + Crypt, Landedor.nsan_Random, bLength, abyData);
		PrintResult(nRet);

		System.out.print(" ; Value = 0x");
		PrintHexString(abyData, bLength);

		// Step 7: Writing the random value to the user address space of the
		// dongle.
		System.out.print("\nStep 7: Write data : ");

		// The private write code required to write data.
		// Write data at the address ReadWriteAddr
		nRet = StealthAPI.nskWrite(dwPrivWR + Crypt, (byte) ReadWriteAddr, bLength, abyData);
		PrintResult(nRet);

		// Step 8: Reading data .
		System.out.print("\nStep 8: Reading data : ");

		bLength = 4; // read 4 bytes of data
		abyData = new byte[bLength]; // buffer for data

		// Read data from the address ReadWriteAddr
		nRet = StealthAPI.nskRead(dwPrivRD + Crypt, (byte) ReadWriteAddr, bLength, abyData);
		PrintResult(nRet);

		System.out.print(";      Read data = 0x");
		PrintHexString(abyData, bLength);

		// Step 9: Transforming data in dongle memory.
		byte nIdx = Landedor.nsan_DEMO; // transformation index

		System.out.print("\nStep 9: Transform data : ");

		// Input and output value for transforming operation
		// is stored in abyData array.
		bLength = 4; // Input/Output value length;
		abyData = new byte[bLength]; // buffer for data
		// Stored low byte first, so the input value is shown as 0x12345678.
		abyData[0] = 0x78;
		abyData[1] = 0x56;
		abyData[2] = 0x34;
		abyData[3] = 0x12;
		nRet = StealthAPI.nskTransform(dwPrivRD + Crypt, nIdx, bLength, abyData);
		PrintResult(nRet);

		System.out.print("; Result = 0x");
		PrintHexString(abyData, bLength);
		System.out.print("\n                                   ");
		System.out.print("must be = 0x83896C55");

		// Step 10: Initializing of the password.
		System.out.print("\nStep 10: Initializing of the password : ");
		byte abyPassw[] = sPassword.getBytes(); // Password used to create the
												// dongle.
		nRet = StealthAPI.nskCodeInit(dwPrivRD + Crypt, (short) 0, (byte) 1, abyPassw);
		PrintResult(nRet);

		// Step 11: Encoding/Decoding data using the password.
		System.out.print("\nStep 11: Encoding/Decoding data using password.");
		int dwCRCbefore, dwCRCafter;

		// The text has 27 visible characters plus a trailing NUL. DataLen covers only the 27, so
		// the NUL is never encoded.
		abyData = sData.getBytes();
		dwCRCbefore = StealthAPI.nskCRC(abyData, Landedor.ns_StartCRC, DataLen);
		System.out.print("\n         BEFORE EnCode = " + sData + " CRC = 0x");
		System.out.print(Integer.toHexString(dwCRCbefore).toUpperCase());

		// Encoding data using the password.
		// The column index is 0 for encoding.
		nRet = StealthAPI.nskEnCode((short) 0, abyPassw, abyData, DataLen);
		// Encoding happens in place, so abyData now holds the encoded bytes.
		System.out.print("\n         AFTER  EnCode = " + new String(abyData));

		// Decoding using the password.
		// The column index is 0 for decoding.
		nRet = StealthAPI.nskDeCode((short) 0, abyPassw, abyData, DataLen);

		// Decoding with the same column index and password should restore the bytes, so this CRC
		// matches the earlier one.
		dwCRCafter = StealthAPI.nskCRC(abyData, Landedor.ns_StartCRC, DataLen);
		System.out.print("\n         AFTER  DeCode = " + new String(abyData));
		System.out.print(" CRC = 0x");
		System.out.println(Integer.toHexString(dwCRCafter).toUpperCase());

		// Step 12: Checking if the CRC has remained the same.
		System.out.print("Step 12: Verify CRC : ");

		if (dwCRCbefore == dwCRCafter)
			System.out.print("CRC OK.");
		else
			System.out.print("CRC ERROR.");

		System.out.print("\n\nEnd of tests... ");
	}

}
