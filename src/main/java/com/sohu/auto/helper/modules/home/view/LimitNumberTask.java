/*
 * Builds the card's limit text from the numbers, has the card mark it through highlightPlate, and
 * hands the setText to the card's message queue.
 */
package com.sohu.auto.helper.modules.home.view;

import android.text.SpannableString;

import com.sohu.auto.helper.R;

/** Writes today's restricted numbers on a home card, the car's own last digit marked. */
class LimitNumberTask implements Runnable {
	private final AutoCardViewNew card;
	private final String[] numbers;

	LimitNumberTask(AutoCardViewNew card, String[] numbers) {
		this.card = card;
		this.numbers = numbers;
	}

	@Override
	public void run() {
		// Commas go only between entries, so {"1","6"} gives "1,6" and an empty array gives an
		// empty string.
		StringBuilder joined = new StringBuilder();
		for (String n : numbers) {
			if (joined.length() > 0) {
				joined.append(',');
			}
			joined.append(n);
		}
		final SpannableString text = card.highlightPlate(card.getContext().getString(R.string.earlierhome_limit_numbers, joined));
		// The setText goes through post so that it happens on the card's UI thread, wherever run
		// itself was called.
		card.post(new Runnable() {
			@Override
			public void run() {
				card.limitText.setText(text);
			}
		});
	}
}
