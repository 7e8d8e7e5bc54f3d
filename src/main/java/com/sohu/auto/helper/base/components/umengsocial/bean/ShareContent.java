package com.sohu.auto.helper.base.components.umengsocial.bean;

/**
 * What a WeChat share sends: a text, a web page or an image (the first one set is sent).
 */
public class ShareContent {

	public static class Text {
		public String text;
		public byte[] imageData;
	}

	public static class Webpage {
		public String targetUrl;
		public String title;
		public String content;
		public byte[] thumbData;
	}

	public static class Image {
		public byte[] imageData;
		public String title;
		public String description;
		public byte[] thumbData;
	}

	public Text textContent;
	public Webpage webpageContent;
	public Image imageContent;
}
