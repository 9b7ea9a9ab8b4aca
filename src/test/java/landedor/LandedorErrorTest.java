package landedor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LandedorErrorTest
{
    @Test
    void textsOfTheCodes() throws Exception
    {
        assertEquals("OK", LandedorError.getErrorString(Landedor5.ERR_OK));
        assertEquals("Access denied", new LandedorError(Landedor5.ERR_AccessDenied).getMessage());
        assertEquals("error2", LandedorError.getErrorString(2));
        for(Class<?> c : new Class<?>[] {Landedor.class, Landedor5.class})
            for(Field f : c.getFields())
                if(Modifier.isStatic(f.getModifiers()) && f.getName().matches("(nse|ERR)_.*"))
                    assertNotEquals("error"+f.getInt(null), LandedorError.getErrorString(f.getInt(null)), f.getName());
    }

    @Test
    void loadLibraryFailsWhenTheLibraryIsNowhere()
    {
        UnsatisfiedLinkError e = assertThrows(UnsatisfiedLinkError.class,
            () -> Library.loadLibrary("nowhere", new String[] {"nowhere"}));
        assertEquals("no libnowhere.so in landedor.library.path, java.library.path or the jar file", e.getMessage());
    }

    @Test
    void loadLibraryExtractsIntoAFolderOfItsOwn(@TempDir Path tmp) throws Exception
    {
        String tmpdir = System.getProperty("java.io.tmpdir");
        System.setProperty("java.io.tmpdir", tmp.toString());
        try
        {
            Library.loadLibrary("nowhere", new String[] {"GrdAPI32"});
        }
        finally
        {
            System.setProperty("java.io.tmpdir", tmpdir);
        }
        File[] dirs = tmp.toFile().listFiles();
        assertEquals(1, dirs.length);
        assertTrue(new File(dirs[0], "libGrdAPI32.so").exists());
        assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(dirs[0].toPath())));
    }
}
