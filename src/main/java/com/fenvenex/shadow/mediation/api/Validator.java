package com.fenvenex.shadow.mediation.api;

/**
 * Declares a yes-or-no check on a slot, a size and a uuid.
 */
public interface Validator {

    boolean validate(String slotId, int width, int height, String uuid);
}
