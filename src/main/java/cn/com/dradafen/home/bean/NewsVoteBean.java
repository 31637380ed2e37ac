/*
 * Serializable holder for a news vote reply, keeping voteup and status as strings with plain
 * getters and setters.
 */
package cn.com.dradafen.home.bean;

import java.io.Serializable;

public class NewsVoteBean implements Serializable {
	private String voteup;
	private String status;

	public String getVoteup() {
		return voteup;
	}

	public void setVoteup(String voteup) {
		this.voteup = voteup;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
