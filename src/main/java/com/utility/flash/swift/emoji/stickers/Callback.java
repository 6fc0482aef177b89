package com.utility.flash.swift.emoji.stickers;

/**
 * onResult carries a typed word and the word chosen for it; onComplete carries no data.
 */
interface Callback {
	void onResult(String typed, String chosen);
	void onComplete();
}
