/*
 * Holds three code-to-label option tables for house listings (fitment, direction and rent type)
 * behind plain getters and setters.
 */
package cn.com.dradafen.bean;

import java.util.TreeMap;

/**
 * 发布最新房源，房源管理，装修，朝向
 */
public class ReleaseHouseOptionBean extends BaseBean {
		/**
		 * TreeMap keeps each table sorted by ascending integer code; each field stays null until
		 * its setter runs.
		 */
		private TreeMap<Integer, String> fitment;
		private TreeMap<Integer, String> direction;
		private TreeMap<Integer, String> renttype;

		public TreeMap<Integer, String> getDirection() {
			return direction;
		}

		public void setDirection(TreeMap<Integer, String> direction) {
			this.direction = direction;
		}

		public TreeMap<Integer, String> getFitment() {
			return fitment;
		}

		public void setFitment(TreeMap<Integer, String> fitment) {
			this.fitment = fitment;
		}

		public TreeMap<Integer, String> getRenttype() {
			return renttype;
		}

		public void setRenttype(TreeMap<Integer, String> renttype) {
			this.renttype = renttype;
		}
}
