/*
 * Serializable record of one collect entry, holding two long ids, two int codes and a long target
 * id, all of them primitives.
 */
package net.velvovik.wed.bean;

import java.io.Serializable;

public class Collect implements Serializable {
	private long id;
	private long appuserId;
	private int collectType;
	private int collectSource;
	private long collectedId;
	
	
	/**
	 * Leaves every field at 0.
	 */
	public Collect() {
		super();
	}

	/**
	 * Assigns the arguments in their declared order. id and appuserId are both long, and
	 * collectType and collectSource are both int, so swapping either pair still compiles with no
	 * error; for example, new Collect(5, 9, 1, 2, 30) sets collectType to 1 and collectSource to
	 * 2.
	 */
	public Collect(long id, long appuserId, int collectType,
			int collectSource, long collectedId) {
		super();
		this.id = id;
		this.appuserId = appuserId;
		this.collectType = collectType;
		this.collectSource = collectSource;
		this.collectedId = collectedId;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getAppuserId() {
		return appuserId;
	}

	public void setAppuserId(long appuserId) {
		this.appuserId = appuserId;
	}

	public int getCollectType() {
		return collectType;
	}

	public void setCollectType(int collectType) {
		this.collectType = collectType;
	}

	public int getCollectSource() {
		return collectSource;
	}

	public void setCollectSource(int collectSource) {
		this.collectSource = collectSource;
	}

	public long getCollectedId() {
		return collectedId;
	}

	public void setCollectedId(long collectedId) {
		this.collectedId = collectedId;
	}

}
