/*
 * Runs Step callbacks by position: next() executes the step at index, previous() the one before,
 * and repeat decides whether the moved index is kept.
 */
package com.jd.kepler.nativelib.task;

import java.util.ArrayList;
import java.util.List;

public class TaskSequence {

	public interface Step {
		public void execute();
	}

	private List<Step> steps = new ArrayList<Step>();

	private int index;

	private boolean repeat;

	public TaskSequence(boolean repeat) {
		this.repeat = repeat;
	}

	public void start() {
		if (index == 0) {
			next();
		}
	}

	public void addStep(Step step) {
		steps.add(step);
	}

	public void next() {
		int oldIndex = index;
		index++;
		if (oldIndex < steps.size()) {
			steps.get(oldIndex).execute();
			// With repeat false the index returns to oldIndex, so it stays advanced only for
			// next() calls made from inside execute().
			if (!repeat) {
				index = oldIndex;
			}
		}
	}

	public void previous() {
		int oldIndex = index;
		int newIndex = oldIndex - 1;
		if (newIndex >= 0 && newIndex < steps.size()) {
			index = newIndex;
			steps.get(newIndex).execute();
			if (!repeat) {
				index = oldIndex;
			}
		}
	}

}
