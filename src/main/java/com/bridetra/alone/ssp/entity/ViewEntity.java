/*
 * Carries one ad request's settings: type, screen direction, seat id and request start time.
 * Callers set these fields before a show call, and the loaders read them back.
 */
package com.bridetra.alone.ssp.entity;

public class ViewEntity {
	private int type;
	private int direction;
	private int seatId;
	private int postion;
	/**
	 * Start of the request in ms. DirectionAdLoader hands it to StatReporter, which logs how long
	 * has passed since it.
	 */
	private long requestTime;

	public void setType(int type) {
		this.type = type;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getDirection() {
		return direction;
	}

	public void setSeatId(int seatId) {
		this.seatId = seatId;
	}

	public int getPostion() {
		return postion;
	}

	public void setRequestTime(long requestTime) {
		this.requestTime = requestTime;
	}

	public long getRequestTime() {
		return requestTime;
	}
}
