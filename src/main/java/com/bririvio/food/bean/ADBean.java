/*
 * Holds one advertisement record as private fields with plain getters and setters, and does no
 * JSON parsing of its own. Its fields match those of AdDetialInfo apart from isLoad. Here, though,
 * adtime, endtime, listorder and starttime are int rather than String, so filling one from the
 * other needs number parsing. It extends no base class and implements no interfaces.
 */
package com.bririvio.food.bean;

public class ADBean
{
    /**
     * Stored as int, so a time that arrives as text must be converted before setAdtime.
     */
    private int adtime;
    private String bigpicurl;
    private String description;
    private int endtime;
    private String id;
    /**
     * listorder is only stored here; this class never sorts by it.
     */
    private int listorder;
    private String name;
    private String picurl;
    private String pid;
    private String rate;
    private int starttime;
    private String status;
    /**
     * Kept separate from picurl and bigpicurl; the class never derives one from the other.
     */
    private String true_bigpicurl;
    private String true_picurl;
    private String url;

    public int getAdtime()
    {
        return this.adtime;
    }

    public String getBigpicurl()
    {
        return this.bigpicurl;
    }

    public String getDescription()
    {
        return this.description;
    }

    public int getEndtime()
    {
        return this.endtime;
    }

    public String getId()
    {
        return this.id;
    }

    public int getListorder()
    {
        return this.listorder;
    }

    public String getName()
    {
        return this.name;
    }

    public String getPicurl()
    {
        return this.picurl;
    }

    public String getPid()
    {
        return this.pid;
    }

    public String getRate()
    {
        return this.rate;
    }

    public int getStarttime()
    {
        return this.starttime;
    }

    public String getStatus()
    {
        return this.status;
    }

    public String getTrue_bigpicurl()
    {
        return this.true_bigpicurl;
    }

    public String getTrue_picurl()
    {
        return this.true_picurl;
    }

    public String getUrl()
    {
        return this.url;
    }

    public void setAdtime(int adtime)
    {
        this.adtime = adtime;
    }

    public void setBigpicurl(String bigpicurl)
    {
        this.bigpicurl = bigpicurl;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setEndtime(int endtime)
    {
        this.endtime = endtime;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setListorder(int listorder)
    {
        this.listorder = listorder;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setPicurl(String picurl)
    {
        this.picurl = picurl;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void setRate(String rate)
    {
        this.rate = rate;
    }

    public void setStarttime(int starttime)
    {
        this.starttime = starttime;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTrue_bigpicurl(String true_bigpicurl)
    {
        this.true_bigpicurl = true_bigpicurl;
    }

    public void setTrue_picurl(String true_picurl)
    {
        this.true_picurl = true_picurl;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }
}
