/*
 * Carries the properties of one dongle as plain fields with getters and setters, plus a lookup
 * from the numeric model to a readable name. Landedor5.main reuses a single instance across its
 * find loop, so each successful find overwrites the previous values, and it prints getID and
 * getModelName after each one.
 */
package landedor;

public class Landedor5Info {
    private long publicCode;
    private byte hrwVersion;
    private byte maxNetRes;
    private int type;
    private long ID;
    private byte nProg;
    private byte ver;
    private int SN;
    private int mask;
    private int GP;
    private int realNetRes;
    private long index;
    /**
     * Index into modelNames, whose order matches Landedor5's MODEL_ constants 0 to 8.
     */
    private long model;
    
    public long getPublicCode()
    {
        return publicCode;
    }

    public void setPublicCode(long publicCode)
    {
        this.publicCode = publicCode;
    }
    
    public byte getHrwVersion()
    {
        return hrwVersion;
    }

    public void setHrwVersion(byte hrwVersion)
    {
        this.hrwVersion = hrwVersion;
    }

    public byte getMaxNetRes()
    {
        return maxNetRes;
    }

    public void setMaxNetRes(byte maxNetRes)
    {
        this.maxNetRes = maxNetRes;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public long getID()
    {
        return ID;
    }

    public void setID(long iD)
    {
        ID = iD;
    }

    public byte getnProg()
    {
        return nProg;
    }

    public void setnProg(byte nProg)
    {
        this.nProg = nProg;
    }

    public byte getVer()
    {
        return ver;
    }

    public void setVer(byte ver)
    {
        this.ver = ver;
    }

    public int getSN()
    {
        return SN;
    }

    public void setSN(int sN)
    {
        SN = sN;
    }

    public int getMask()
    {
        return mask;
    }

    public void setMask(int mask)
    {
        this.mask = mask;
    }

    public int getGP()
    {
        return GP;
    }

    public void setGP(int gP)
    {
        GP = gP;
    }

    public int getRealNetRes()
    {
        return realNetRes;
    }

    public void setRealNetRes(int realNetRes)
    {
        this.realNetRes = realNetRes;
    }

    public long getIndex()
    {
        return index;
    }

    public void setIndex(long index)
    {
        this.index = index;
    }
    
    public long getModel()
    {
        return model;
    }

    public void setModel(long model)
    {
        this.model = model;
    }

	/**
	 * Held per instance, so each Landedor5Info gets its own array of the nine names.
	 */
	private String[] modelNames = new String[] {
        "Landedor Stealth LPT",
        "Landedor Stealth USB",
        "Landedor Fidus LPT",
        "Landedor Stealth II LPT", 
        "Landedor Stealth II USB",
        "Landedor Stealth III USB",
        "Landedor Fidus USB",
        "Landedor Stealth III Sign/Time USB",
        "Landedor Code USB"};
	
	/**
	 * An ID of 0 is treated as no dongle and yields an empty string, as does a model of 9 or more;
	 * model 3, for example, gives the Stealth II LPT name. A negative model passes the check and
	 * makes the array index throw.
	 */
	public String getModelName()
	{
	    if(ID==0 || model>=modelNames.length) return "";
	    return modelNames[(int) model];
	}
}
