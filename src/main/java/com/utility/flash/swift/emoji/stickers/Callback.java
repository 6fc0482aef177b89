package com.utility.flash.swift.emoji.stickers;

/**
 * onResult carries a query and its ext; onComplete carries no data.
 */
interface Callback {
	void onResult(String query,String ext);
	void onComplete();
}
