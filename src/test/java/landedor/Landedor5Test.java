package landedor;

import static landedor.Landedor5.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Landedor5Test
{
    @BeforeEach
    void start()
    {
        assertEquals(ERR_OK, startup(LOCAL_MODE));
    }

    @AfterEach
    void stop()
    {
        cleanup();
    }

    static Landedor5 open(int privateCode)
    {
        Landedor5 grd = new Landedor5();
        assertEquals(ERR_OK, grd.openHandle());
        assertEquals(ERR_OK, grd.setAccessCodes(Landedor.ns_DEMONVK, privateCode));
        return grd;
    }

    @Test
    void writesAndReadsBackWithTheDemoCodes()
    {
        Landedor5 grd = open(Landedor.ns_DEMOPRF);
        byte[] data = {1, 2, 3, 4}, back = new byte[4];
        assertEquals(ERR_OK, grd.check());
        assertEquals(ERR_OK, grd.write(0, 20, data));
        assertEquals(ERR_OK, grd.read(0, 20, back));
        assertArrayEquals(data, back);
        assertEquals(ERR_OK, grd.init());
        assertEquals(ERR_OK, grd.read(0, 20, back));
        assertArrayEquals(new byte[4], back);
    }

    @Test
    void refusesWrongCodesAddressesAndHandles()
    {
        Landedor5 reader = open(Landedor.ns_DEMORDO), wrong = open(Landedor.ns_DEMOPRF + 1), none = new Landedor5();
        assertEquals(ERR_OK, none.openHandle());
        byte[] buffer = new byte[8];
        assertEquals(ERR_OK, reader.read(0, 0, buffer));
        assertEquals(ERR_AccessDenied, reader.write(0, 0, buffer));
        assertEquals(ERR_AccessDenied, reader.init());
        assertEquals(ERR_AccessDenied, wrong.check());
        assertEquals(ERR_AccessDenied, wrong.read(0, 0, buffer));
        assertEquals(ERR_AccessDenied, wrong.codeInit(1, 2, buffer));
        assertEquals(ERR_AccessDenied, none.check());
        assertEquals(ERR_AddressTooBig, reader.read(0, 256, buffer));
        assertEquals(ERR_AddressTooBig, reader.read(1, 0, buffer));
        assertEquals(ERR_Overbound, reader.read(0, 250, buffer));
        assertEquals(ERR_OK, reader.closeHandle());
        assertEquals(ERR_InvalidHandle, reader.check());
        cleanup();
        assertEquals(ERR_NeedInitialization, none.check());
        assertEquals(ERR_NeedInitialization, new Landedor5().openHandle());
    }

    @Test
    void findHonoursTheFindMode()
    {
        Landedor5 grd = open(0);
        Landedor5Info item = new Landedor5Info();
        assertEquals(ERR_OK, grd.find(FIND_FIRST, item));
        assertEquals(0x1A2B3C4DL, item.getID());
        assertEquals("Landedor Stealth II USB", item.getModelName());
        assertEquals(1, item.getSN());
        assertEquals(Landedor.ns_DEMONVK, item.getPublicCode());
        assertEquals(1, item.getVer());
        assertEquals(10, item.getGP());
        assertEquals(ERR_DongleNotFound, grd.find(FIND_NEXT, item));
        assertEquals(ERR_OK, grd.setFindMode(0, 0x1A2B3C4D, -1, 1, 0xFFFF, MODEL_STEALTH2_USB, 1, 0, 0, 0));
        assertEquals(ERR_OK, grd.find(FIND_FIRST, item));
        assertEquals(ERR_OK, grd.setFindMode(0, 0x1A2B3C4C, -1, 0, 0, -1, -1, 0, 0, 0));
        assertEquals(ERR_DongleNotFound, grd.find(FIND_FIRST, item));
        assertEquals(ERR_OK, grd.setFindMode(0, 0, 0, 2, 0xFFFF, -1, -1, 0, 0, 0));
        assertEquals(ERR_DongleNotFound, grd.find(FIND_FIRST, item));
        assertEquals(ERR_OK, grd.setFindMode(0, 0, 0, 0, 0, MODEL_CODE_USB, -1, 0, 0, 0));
        assertEquals(ERR_DongleNotFound, grd.find(FIND_FIRST, item));
    }

    @Test
    void codesAndCRC()
    {
        byte[] plain = "Sample data".getBytes(), coded = new byte[plain.length], back = new byte[plain.length];
        assertEquals(ERR_OK, enCode(7, plain, coded, plain.length));
        assertEquals(ERR_OK, deCode(7, coded, back, plain.length));
        assertFalse(java.util.Arrays.equals(plain, coded));
        assertArrayEquals(plain, back);
        assertEquals(0x340BC6D9, CRC("123456789".getBytes(), Landedor.ns_StartCRC, 9));
        byte[] key1 = new byte[8], key2 = new byte[8];
        Landedor5 grd = open(Landedor.ns_DEMORDO);
        assertEquals(ERR_OK, grd.codeInit(1, 2, key1));
        assertEquals(ERR_OK, grd.codeInit(1, 3, key2));
        assertFalse(java.util.Arrays.equals(key1, key2));
        assertFalse(java.util.Arrays.equals(new byte[8], key1));
    }
}
