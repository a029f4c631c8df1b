// Stand-in for the host framework that loads the channel plug-in (written from the plug-in's calls).
package com.selvevik.game.api.common;

/** Result handed back to the host: init 0/1, pay 17/18. */
public class LHResult
{
	private int code;
	private String extra;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
