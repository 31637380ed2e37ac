/*
 * Holds three string fields, esf, xq and zf, set and read through plain getters and setters with
 * no checks, so each stays null until its setter runs.
 */
package cn.com.dradafen.mine.bean;

public class CollectCountBean {

    private String esf;
    private String xq;
    private String zf;

    public String getEsf() {
        return esf;
    }

    public String getXq() {
        return xq;
    }

    public String getZf() {
        return zf;
    }

    public void setEsf(String esf) {
        this.esf = esf;
    }

    public void setXq(String xq) {
        this.xq = xq;
    }

    public void setZf(String zf) {
        this.zf = zf;
    }
}
