/*
 * Plain holder of three string counts, each read and written through its own getter and setter
 * pair.
 */
package cn.com.dallavik.mine.bean;

public class CollectCountBean {
	private String esf; //二手房
	private String zf; //租房
	private String xq; //小区

	public String getEsf() {
		return esf;
	}

	public void setEsf(String esf) {
		this.esf = esf;
	}

	public String getZf() {
		return zf;
	}

	public void setZf(String zf) {
		this.zf = zf;
	}

	public String getXq() {
		return xq;
	}

	public void setXq(String xq) {
		this.xq = xq;
	}
}
