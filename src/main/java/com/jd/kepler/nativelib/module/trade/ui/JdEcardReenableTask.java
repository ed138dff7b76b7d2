/*
 * Delayed task that makes the JD card row clickable again, skipping the call when jdCardLayout is
 * null.
 */
package com.jd.kepler.nativelib.module.trade.ui;

class JdEcardReenableTask implements Runnable {
    final JdEcardClickListener owner;

    JdEcardReenableTask(JdEcardClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.jdCardLayout != null) {
            owner.activity.jdCardLayout.setClickable(true);
        }
    }
}
