/*
 * Subclass of LoadMaterialError that adds no state; both constructors pass their arguments
 * straight to the parent.
 */
package com.android.ots.flavor.gdt;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

public class GDTLoadMaterialError extends LoadMaterialError {
    public GDTLoadMaterialError(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    public GDTLoadMaterialError(int code, String message) {
        super(code, message);
    }
}
