package landedor;

import static landedor.Landedor.*;
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NetAPITest
{
    static class Client extends NetAPI
    {
    }

    @Test
    void theNetworkKeyServerRefuses()
    {
        byte[] buffer = new byte[4];
        Client.nnkSetMode(0, (byte) 0, 0, (short) 0, (byte) 1, (short) 0, (short) 0);
        assertEquals(nse_LANplugsNotFound, Client.nnkLogin(ns_DEMONVK));
        assertEquals(nse_LANplugsNotFound, Client.nnkLoginLMS(ns_DEMONVK, (byte) 1));
        assertEquals(nse_LANneedLogin, Client.nnkCheck(ns_DEMORDO));
        assertEquals(nse_LANneedLogin, Client.nnkRead(ns_DEMORDO, (byte) 0, (byte) 4, buffer));
        assertEquals(nse_LANneedLogin, Client.nnkLockBeg(ns_DEMORDO));
        assertEquals(nse_LANneedLogin, Client.nnkLogout(ns_DEMONVK));
    }

    @Test
    void codesAndCRCComputeAsTheirStealthTwins()
    {
        byte[] key = "key".getBytes(), data = "Sample data".getBytes(), plain = data.clone();
        assertEquals(StealthAPI.nskCRC(data, ns_StartCRC, data.length), Client.nnkCRC(data, ns_StartCRC, data.length));
        assertEquals(nse_Ok, Client.nnkEnCode((short) 0, key, data, data.length));
        assertFalse(java.util.Arrays.equals(plain, data));
        assertEquals(nse_Ok, Client.nnkDeCode((short) 0, key, data, data.length));
        assertArrayEquals(plain, data);
    }
}
