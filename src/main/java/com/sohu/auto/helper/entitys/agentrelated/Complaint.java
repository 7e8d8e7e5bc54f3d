/*
 * Holds one complaint message as a mutable bean. Each of the six fields has a plain getter and
 * setter with no checks, so callers fill it field by field after the default constructor.
 */
package com.sohu.auto.helper.entitys.agentrelated;

import java.io.Serializable;

/** One message of an agent payment complaint: who wrote it, when, and what (contentType 1 text, 2 picture). */
public class Complaint implements Serializable {

	/**
	 * Stays 0 until a setter runs, as contentType does.
	 */
	private int complaintId;
	private String nickname;
	private String figureUrl;
	/**
	 * The time is kept as the text it was given; it is never parsed.
	 */
	private String createTime;
	private String content;
	private int contentType;

	public int getComplaintId() {
		return complaintId;
	}

	public void setComplaintId(int complaintId) {
		this.complaintId = complaintId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	public void setFigureUrl(String figureUrl) {
		this.figureUrl = figureUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}
}
