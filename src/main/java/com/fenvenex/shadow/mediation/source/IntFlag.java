package com.fenvenex.shadow.mediation.source;

public class IntFlag {
    private int value;

    public IntFlag(int value) {
        this.value = value;
    }

    public final boolean isActive() {
        // Only exactly 1 is active; 0, 2 and -1 are all inactive.
        return (value == 1);
    }

}
