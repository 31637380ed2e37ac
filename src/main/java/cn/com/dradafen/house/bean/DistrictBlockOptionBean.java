/*
 * A ChildBean option (district or subway line) extended with a data block that holds its code and
 * its child options.
 */
package cn.com.dradafen.house.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 区域（或地铁线）选项：data 中是它的代码和下属的板块（或地铁站）
 */
public class DistrictBlockOptionBean extends ChildBean {

	/**
	 * Null when the option has no children. Callers check it before reading block.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		private String code;
		private List<ChildBean> block;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public List<ChildBean> getBlock() {
			return block;
		}

		public void setBlock(List<ChildBean> block) {
			this.block = block;
		}
	}
}
