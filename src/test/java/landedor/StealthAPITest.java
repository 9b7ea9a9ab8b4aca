package landedor;

import static landedor.Landedor.*;
import static landedor.StealthAPI.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The StealthAPI calls that the sample leaves out, with the sample's codes and search conditions. */
class StealthAPITest
{
    static final int READ = ns_DEMORDO, WRITE = ns_DEMOPRF;

    static void mode(int flags)
    {
        nskSetMode(flags, (byte) 0, 0, (short) 0, (byte) 1, (short) 0, (short) 0);
    }

    @BeforeEach
    void userArea()
    {
        mode(9);
    }

    static int system(int address)
    {
        byte[] b = new byte[1];
        mode(137);
        assertEquals(nse_Ok, nskRead(READ, (byte) address, (byte) 1, b));
        mode(9);
        return b[0] & 0xFF;
    }

    @Test
    void findsTheDongles()
    {
        int[] info = new int[3];
        assertEquals(nse_Ok, nskFindFirst(READ, info));
        assertArrayEquals(new int[] {0x1A2B3C4D, Landedor5.MODEL_STEALTH2_USB, 1}, info);
        assertEquals(nse_KeyNotFound, nskFindNext(info));
        assertEquals(nse_KeyNotFound, nskFindFirst(READ + 1, info));
        nskSetMode(9 | nsf_ID, (byte) 0, 0x1234, (short) 0, (byte) 1, (short) 0, (short) 0);
        assertEquals(nse_KeyNotFound, nskFindFirst(READ, info));
        assertEquals(nse_KeyNotFound, nskCheck(READ));
    }

    @Test
    void decGPCountsDownToZero()
    {
        int gp = system(sam_wGP), n = 0, ret;
        while((ret = nskDecGP(READ))==nse_Ok) n++;
        assertEquals(nse_GPis0, ret);
        assertEquals(gp, n);
        assertEquals(0, system(sam_wGP));
        assertEquals(nse_KeyNotFound, nskDecGP(READ + 1));
    }

    @Test
    void initAndProtectGuardTheUserArea()
    {
        byte[] data = {1, 2, 3, 4}, back = new byte[4];
        assertEquals(nse_Ok, nskWrite(WRITE, (byte) 40, (byte) 4, data));
        assertEquals(nse_KeyNotFound, nskWrite(READ, (byte) 40, (byte) 4, data));
        assertEquals(nse_KeyNotFound, nskInit(READ));
        assertEquals(nse_Ok, nskInit(WRITE));
        assertEquals(nse_Ok, nskRead(READ, (byte) 40, (byte) 4, back));
        assertArrayEquals(new byte[4], back);
        assertEquals(nse_AddressTooBig, nskRead(READ, (byte) 254, (byte) 4, back));

        assertEquals(nse_Ok, nskProtect(WRITE, (byte) 50, (byte) 60, (byte) 3));
        assertEquals(nse_AddressTooBig, nskWrite(WRITE, (byte) 40, (byte) 4, data));
        assertEquals(nse_Ok, nskWrite(WRITE, (byte) 50, (byte) 4, data));
        assertEquals(50, system(sam_bWriteProtect));
        assertEquals(60, system(sam_bReadProtect));
        assertEquals(3, system(sam_bNumFunc));
        assertEquals(nse_Ok, nskProtectLMS(WRITE, (byte) 0, (byte) 0, (byte) 0, (byte) 7));
        assertEquals(7, system(sam_bTableLMS));
        assertEquals(nse_Ok, nskWrite(WRITE, (byte) 40, (byte) 4, data));
        assertEquals(nse_KeyNotFound, nskProtect(READ, (byte) 50, (byte) 0, (byte) 0));
    }

    @Test
    void loadLibraryLoadsTheVendorLibraryOnce()
    {
        assertEquals(nse_Ok, loadLibrary("NVSKEY32.DLL"));
        assertEquals(nse_BadDriver, loadLibrary("c:\\windows\\system32\\nowhere.dll"));
        assertEquals(nse_Ok, nskCheck(READ));
    }
}
