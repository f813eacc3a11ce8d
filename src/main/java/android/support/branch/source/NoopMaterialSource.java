/*
 * Empty marker type implementing Tag, with no fields or behavior of its own.
 */
package android.support.branch.source;

import com.fenvenex.shadow.mediation.api.Tag;

public class NoopMaterialSource implements Tag {
}
