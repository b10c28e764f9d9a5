/*
 * Lists the kinds of result cards, each tagged with a numeric code kept in a private field.
 */
package com.zalratec.popcollage.resultpage.card;

import java.util.ArrayList;

public enum CardType {
	ONCE_MORE(101),
	RATE(102),
	SAVE_AND_SHARE(103),
	AD(201);

	private int code;

	CardType(int code) {
		this.code = code;
	}

	public static void sort(ArrayList<CardType> cards) {
	}
}
