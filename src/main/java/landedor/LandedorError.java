/*
 * Turns a numeric status into an exception whose stored message is the key "error" plus the
 * number; getMessage looks that key up in the landedor.errors.errors bundle for the default
 * locale, with one bundle cached per locale.
 */
package landedor;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LandedorError extends Exception
{
    private static final long serialVersionUID = -242162382114525079L;
    private static Map<Locale, ResourceBundle> bundles = null;
    
    public LandedorError(Integer errorCode)
    {
        super("error"+errorCode);
    }

    private static ResourceBundle getBundle(Locale locale)
    {
        if(bundles==null)
        {
            bundles = new HashMap<Locale, ResourceBundle>();
        }
        
        ResourceBundle b = bundles.get(locale);
        if(b==null)
        {
            b = ResourceBundle.getBundle("landedor.errors.errors", locale);
            bundles.put(locale, b);
        }
        
        return b;
    }
    
    /**
     * Any MissingResourceException, whether the bundle or just the key is absent, makes the key
     * itself the result, so code 7 without an entry reads "error7"; a missing bundle is not cached
     * and is searched for again on the next call.
     */
    public static String getErrorString(String key, Locale locale)
    {
        String s = null;
        try
        {
            s = getBundle(locale).getString(key);
        }
        catch(MissingResourceException e)
        {
            s = key;
        }
        return s;
    }
    
    public static String getErrorString(int id, Locale locale)
    {
        return getErrorString("error"+id, locale);
    }
    
    public static String getErrorString(int id)
    {
        return getErrorString(id, Locale.getDefault());
    }
    
    public String getMessage()
    {
        return getErrorString(super.getMessage(), Locale.getDefault());
    }
}
