/*
 * Holds one gun's data as strings. Each with* setter returns the same instance, so a whole gun can
 * be built in one chained expression. bullets and burstTime are stored as text and turned into int
 * only when read.
 */
package com.gv.codboguns;

public class GunInfo {

	private String category;
	private String name;
	private String fire;
	private String reload;
	private String bullets;
	private String burstTime;
	private String empty;
	private String image;
	
	public String getCategory() {
		return category;
	}
	public GunInfo withCategory(String category) {
		this.category = category;
		return this;
	}
	public String getName() {
		return name;
	}
	public GunInfo withName(String name) {
		this.name = name;
		return this;
	}
	public String getFire() {
		return fire;
	}
	public GunInfo withFire(String fire) {
		this.fire = fire;
		return this;
	}
	public String getReload() {
		return reload;
	}
	public GunInfo withReload(String reload) {
		this.reload = reload;
		return this;
	}
	public String getEmpty() {
		return empty;
	}
	public GunInfo withEmpty(String empty) {
		this.empty = empty;
		return this;
	}
	public String getImage() {
		return image;
	}
	public GunInfo withImage(String image) {
		this.image = image;
		return this;
	}
	public int getBurstTime() {
		// Parses on every call, so "120" gives 120. An unset (null) or non-integer value throws
		// NumberFormatException here rather than when it is set.
		return Integer.parseInt(burstTime);
	}
	public GunInfo withBurstTime(String burstTime) {
		this.burstTime = burstTime;
		return this;
	}
	public int getBullets() {
		return Integer.parseInt(bullets);
	}
	public GunInfo withBullets(String bullets) {
		this.bullets = bullets;
		return this;
	}	
	
}
