package com.sohu.auto.helper.model;

import java.io.Serializable;

/** An advert the home shows under its car list: its title, picture and link. */
public class AdInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String title;
	public String imageUrl;
	public String linkUrl;
}
