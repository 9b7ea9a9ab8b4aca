/*
 * Finds and loads the native libraries behind the JNI classes, extracting them from the jar when
 * the system cannot find them. loadLibrary tries the directory in the landedor.library.path
 * property, then the normal java.library.path search, then extraction into that property's
 * directory or, without it, a fresh temporary directory. extract copies each listed resource,
 * replacing stale copies, and loads them one after another; mapLibraryName gives the platform file
 * name used for both resources and files on disk.
 */
package landedor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.log4j.Logger;

public class Library
{
	private static Logger logger = Logger.getLogger(Library.class);
			
	static int MAJOR_VERSION = 5;
	static int MINOR_VERSION = 0;
	static int REVISION = 0;
	
	/**
	 * Computed as major times 1000 plus minor, so version 5.0 gives 5000.
	 */
	public final static int LANDEDOR_VERSION = LANDEDOR_VERSION(MAJOR_VERSION, MINOR_VERSION);
	public final static String OSNAME = System.getProperty("os.name");
	public static boolean isWin = false;
    static boolean IS_64 = false;
    static final String SEPARATOR = System.getProperty("file.separator");
    static final String LANDEDORDIR = "landedor";
    
    static
    {
        // Any os.name starting with "win" in lower case counts as Windows; this flag decides
        // whether extract runs chmod.
        isWin = OSNAME.toLowerCase().startsWith("win");
    }
    
	public static int LANDEDOR_VERSION(int major, int minor)
    {
        return major*1000 + minor;
    }

    static boolean extract(String path, String[] mappedNames)
    {
        if(logger.isDebugEnabled()) logger.debug("\nstart extracting native libraries");

        FileOutputStream os = null;
        InputStream is = null;
        
        // Libraries are written and loaded in array order, so Landedor5's list loads GrdAPI32
        // before landedor5; the first failure stops the loop and returns false.
        for(String mappedName : mappedNames)
        {
            String libName = mapLibraryName(mappedName);
            File file = new File(path, libName);
            boolean extracted = false;
            
            try
            {
                boolean present = file.exists();
                // An existing file is kept only if it matches the jar resource byte for byte, or
                // if the jar has no such resource; otherwise it is deleted and written again.
                if(present && !isResourceCopy(file, "/"+libName))
                {
                    if(logger.isDebugEnabled()) logger.debug("Replace native library " + libName);
                    if(!file.delete()) throw new IOException("cannot replace " + file);
                    present = false;
                }

                if(!present)
                {
                    if(logger.isDebugEnabled()) logger.debug("Extract native library " + libName);
                    
                    is = Library.class.getResourceAsStream("/"+libName);
                    if(is!=null)
                    {
                        extracted = true;
                
                        byte[] buffer = new byte[4096];
                        os = new FileOutputStream(file);
                        
                        int read;
                        while((read=is.read(buffer))!=-1)
                        {
                            os.write(buffer, 0, read);
                        }
                        os.close();
                        is.close();
                        
                        // chmod 755 makes the written file readable and executable for all users;
                        // a failure here is only logged, and loading is still tried.
                        if(!isWin)
                        {
                            try
                            {
                                Runtime.getRuntime().
                                exec(new String[] { "chmod", "755", file.toString() }).
                                waitFor();
                            }
                            catch(Throwable e)
                            {
                                if(logger.isDebugEnabled()) logger.debug("Error change privilege " + libName, e);
                            }
                        }
                    }
                    else
                    {
                        if(logger.isDebugEnabled()) logger.debug("Resource not found " + libName);
                    }
                }

                if(!load(file.toString())) throw new UnsatisfiedLinkError("cannot load " + file);
            }
            catch(Throwable e)
            {
                if(logger.isDebugEnabled()) logger.debug("Error extracting native library "+libName, e);

                try
                {
                    if(os!=null) os.close();
                }
                catch(IOException ex){}

                try
                {
                    if(is!=null) is.close();
                }
                catch(IOException ex){}
                
                // Only a file written during this call is removed, so a matching copy left from an
                // earlier run survives a failed load.
                if(extracted && file.exists()) file.delete();

                return false;
            }
        }
        
        return true;
    }

    private static boolean isResourceCopy(File file, String resource) throws IOException
    {
        InputStream expected = Library.class.getResourceAsStream(resource);
        if(expected==null) return true;
        InputStream actual = null;
        try
        {
            expected = new BufferedInputStream(expected);
            actual = new BufferedInputStream(new FileInputStream(file));
            int b;
            // Compares one byte at a time and stops once both streams return -1 together; a file
            // shorter or longer than the resource differs where one stream ends first.
            do
            {
                b = expected.read();
                if(b!=actual.read()) return false;
            }
            while(b!=-1);
            return true;
        }
        finally
        {
            expected.close();
            if(actual!=null) actual.close();
        }
    }
	
	static boolean load(String libName)
	{
		if(logger.isDebugEnabled()) logger.debug("Load native library " + libName);
		
	        try
	        {
	    		// A name containing the file separator is passed as a path to System.load, any
	    		// other as a base name to System.loadLibrary; an UnsatisfiedLinkError becomes
	    		// false instead of propagating.
	    		if(libName.indexOf(SEPARATOR)!=-1)
        			System.load(libName);
	    		else
        			System.loadLibrary(libName);
	    		
	    		return true;
	        }
	    	catch(UnsatisfiedLinkError e)
	    	{
	    		return false;
	    	}
	}

	public static void loadLibrary(String name, String[] mappedNames)
	{
	    String libName = mapLibraryName(name);
        String path = System.getProperty("landedor.library.path");
        
        if(path!=null) 
        {
            path = new File(path).getAbsolutePath();
            if(load(path+SEPARATOR+libName)) return;
        }

        // Passes the unmapped name, since System.loadLibrary adds the platform prefix and suffix
        // itself.
        if(load(name)) return;

        if(path==null)
        {
            path = System.getProperty("java.io.tmpdir");
            try
            {
                File dir = Files.createTempDirectory(new File(path).toPath(), LANDEDORDIR).toFile();
                // deleteOnExit removes entries in reverse order of registration, so the files
                // registered after the directory are deleted first and leave it empty when its
                // turn comes.
                dir.deleteOnExit();
                for(String mappedName : mappedNames) new File(dir, mapLibraryName(mappedName)).deleteOnExit();
                path = dir.getAbsolutePath();
            }
            catch(IOException e)
            {
                path = null;
            }
        }
        
        if(path!=null && extract(path, mappedNames)) return;
        
        throw new UnsatisfiedLinkError("no "+libName+" in landedor.library.path, java.library.path or the jar file");
	}
	
    static String mapLibraryName(String libName)
    {
    	libName = System.mapLibraryName(libName);
    	String ext = ".dylib";
    	if(libName.endsWith(ext))
    	{
    		// On macOS, for example, "landedor5" maps to "liblandedor5.dylib" and becomes
    		// "liblandedor5.jnilib"; other names keep the result of System.mapLibraryName.
    		libName = libName.substring(0, libName.length()-ext.length()) + ".jnilib";
    	}
    	return libName;
    }
}
