package landedor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the two programs as their README starts them, each in a JVM of its own. */
class ProgramsTest
{
    static final String CLASSES = "target/classes";

    @TempDir
    Path tmp;

    String run(String dongles, String... args) throws Exception
    {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Djava.io.tmpdir="+tmp));
        command.addAll(List.of(args));
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.environment().remove("LANDEDOR_DONGLES");
        if(dongles!=null) builder.environment().put("LANDEDOR_DONGLES", dongles);
        Process process = builder.start();
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    boolean extracted()
    {
        return tmp.toFile().list().length > 0;
    }

    @Test
    void landedor5ListsTheDonglesOnEachRoute() throws Exception
    {
        String one = "1a2b3c4d model= Landedor Stealth II USB\n";
        assertEquals(one, run(null, "-Dlandedor.library.path="+CLASSES, "landedor.Landedor5"));
        assertEquals(one+"5e6f7a8b model= Landedor Code USB\n",
            run("1A2B3C4D:4:1,5E6F7A8B:8:2", "-Djava.library.path="+CLASSES, "landedor.Landedor5"));
        assertFalse(extracted());
        assertEquals(one, run(null, "landedor.Landedor5"));
        assertFalse(extracted());
    }

    @Test
    void testRunsTheTwelveSteps() throws Exception
    {
        String out = run(null, "-Djava.library.path="+CLASSES, "landedor.Test");
        for(int step = 1; step<=12; step++) assertTrue(out.contains("Step "+step+":"), out);
        assertFalse(out.contains("Error!"), out);
        assertEquals(7, out.split(": OK", -1).length - 1, out);
        assertEquals(find(out, "Value = 0x(\\w+)"), find(out, "Read data = 0x(\\w+)"));
        String plain = "Sample_Data_For_STEALTH_Key";
        assertEquals(plain, find(out, "AFTER  DeCode = (\\w+)"));
        CRC32 crc = new CRC32();
        crc.update(plain.getBytes());
        assertEquals(Integer.toHexString(~(int) crc.getValue()).toUpperCase(), find(out, "CRC = 0x(\\w+)"));
        assertFalse(out.contains("AFTER  EnCode = "+plain), out);
        assertTrue(out.contains("Step 12: Verify CRC : CRC OK."), out);
    }

    static String find(String out, String regex)
    {
        Matcher m = Pattern.compile(regex).matcher(out);
        assertTrue(m.find(), out);
        return m.group(1);
    }
}
