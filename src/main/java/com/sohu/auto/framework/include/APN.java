package com.sohu.auto.framework.include;

/** The access point the phone uses; a proxy set there is used for requests. */
public class APN {
	public String name;
	public String apn;
	public String proxy;
	public int port;
}
