/*
 * Exception that carries the SDK's numeric error code along with its message, and is passed as the
 * cause of a LoadMaterialError.
 */
package android.support.branch.source.csjad;

public class CSJLoadMaterialError extends Exception {
    private final int code ;
    public CSJLoadMaterialError(final int code , String message) {
        super(message);
        this.code = code ;
    }
}
