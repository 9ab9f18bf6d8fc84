package com.pelnedor.dico_cze_spa;

import java.util.TimerTask;

// Stores a search in the search history after a delay.
final class DelayedHistoryTask extends TimerTask {

	final SearchController owner;

	// Search entry.
	private String query;

	// Dictionary entry.
	private String word;

	private boolean direction;

	DelayedHistoryTask(final SearchController owner, final String query,
			final String word, final boolean direction) {
		super();
		this.owner = owner;
		this.query = query;
		this.word = word;
		this.direction = direction;
	}

	@Override
	public final void run() {
		// Checks the controller's latest pending query, not this task's own, so three or more
		// characters are needed when it runs.
		if (owner.pendingQuery.length() > 2) {
			owner.history.updateSearch(query, word, direction);
		}
	}
}
