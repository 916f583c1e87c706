/*
 * Holds an image resource id and a label text, both fixed at construction.
 */
package com.app.soapp.activitys;

public class MenuItem {
	private int imageView;
	private String text;

	public MenuItem(int imageView, String text) {
		this.imageView = imageView;
		this.text = text;
	}

	public int getImageView() {
		return imageView;
	}

	public String getText() {
		return text;
	}
}
